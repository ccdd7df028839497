/*
 * Drives the android.hardware.Camera API behind a SurfaceView. setSurface registers a holder
 * callback; the camera is opened, previewed and configured when the surface is created, and
 * released when it is destroyed. tackPicture checks external storage and requests a JPEG, and the
 * picture callback decodes it, saves it at full quality under PIC_DIR with a timestamp name,
 * restarts the preview and reports the path to the TakePictureListener. Failures in opening or
 * saving are only printed, so methods that touch the camera check it for null first.
 */
package com.ralsarex.lejia.obd.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.application.MainApplication;
import com.ralsarex.lejia.obd.util.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraManager {

    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public static final String PIC_DIR    = Environment.getExternalStorageDirectory()
                                              +File.separator
                                              + "慧驾黑匣子"
                                              +File.separator;
    /**
     * The name has one-second resolution: two captures in the same second produce the same name,
     * and the later write replaces the earlier file.
     */
    private static final SimpleDateFormat format  = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    private String            flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    private SurfaceHolder     mHolder;
    private SurfaceView       mSurface;
    private Camera            mCamera;
    private TakePictureListener mTakePictureListener;

    private static final long MAX_MEMORY = 100000000;

    /**
     * Target size in kilobytes for compress.
     */
    private int max_size=100;

    /**
     * 设置相机的基本参数
     *
     * @throws RuntimeException
     */
    private void setCameraParameters() throws RuntimeException {
        // The picture size is set to the current preview size, so saved photos have the preview's
        // dimensions. setRotation asks the camera to rotate the captured picture by 90 degrees,
        // and setDisplayOrientation rotates the preview to match.
        Camera.Parameters parameters = mCamera.getParameters(); // 获取相机参数
        int height = parameters.getPreviewSize().height;
        int width=parameters.getPreviewSize().width;
        parameters.setPictureSize(width,height);
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        parameters.setJpegThumbnailQuality(100);
        parameters.setRotation(90);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(90);
    }

    /**
     * Re-encodes the bitmap as JPEG at falling quality until the output is at most max_size
     * kilobytes.
     */
    public ByteArrayOutputStream compress(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//输出流
        // The value is decreased before the first encode, so the qualities tried are 89, 79 and so
        // on down to 9.
        int options = 99;

        do {
            options -= 10;//每次都减少10
            if (options < 0) {
                // Reached when quality 9 was still too large; the stream has not been reset yet,
                // so it still holds the quality 9 output.
                return baos;
            }
            baos.reset();//重置输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到输出流中
        } while (baos.toByteArray().length / 1024 > max_size); //循环判断是否大于压缩目标,大于则进行压缩
        return baos;
    }

    /**
     * Can be called repeatedly; the null check skips release when no camera is open.
     */
    public void destory(){
        if(mCamera!=null){
            mCamera.release();
            mCamera=null;
        }
        mHolder = null;
        mSurface = null;
        mTakePictureListener = null;
    }

    public String getFlashMode() {
        // Without an open camera the stored mode is not reported and an empty string is returned.
        return mCamera != null ? flashMode : "";
    }

    /**
     * Takes a picture only when focusing succeeds; a failed focus does nothing, so the caller
     * receives neither a path nor an error.
     */
    Camera.AutoFocusCallback mAutoFocusCB         = new Camera.AutoFocusCallback() {
                                                      public void onAutoFocus(boolean success, Camera camera) {
                                                          if(success){
                                                              tackPicture();
                                                          }
                                                      }
                                                  };

    Camera.PictureCallback       mPictureCallback =  new Camera.PictureCallback() {

                                                          @Override
                                                          public void onPictureTaken(byte[] data, Camera camera) {
                                                              try {
                                                                  // data holds the JPEG from takePicture; it is
                                                                  // decoded to a bitmap and re-encoded at quality 100
                                                                  // rather than written as it is.
                                                                  Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                                  String path = PIC_DIR;
                                                                  File file = new File(path);
                                                                  if(!file.exists()){
                                                                      // mkdir creates only the last directory level, which
                                                                      // is enough here because the parent is the external
                                                                      // storage root.
                                                                      file.mkdir();
                                                                  }
                                                                  path += format.format(new Date())+".jpg";
                                                                  file = new File(path);
                                                                  BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                                                  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                                                  bos.flush();// 输出
                                                                  bos.close();// 关闭
                                                                  // takePicture stops the preview, so it is started
                                                                  // again here to keep the view live for the next
                                                                  // shot.
                                                                  camera.stopPreview();// 关闭预览
                                                                  camera.startPreview();// 开启预览
                                                                  bitmap.recycle();// 回收bitmap空间
                                                                  // Reached only after the file is written; any
                                                                  // exception above is printed and the listener is not
                                                                  // called.
                                                                  mTakePictureListener.onPictureTake(path);
                                                              } catch (Exception e) {
                                                                  e.printStackTrace();
                                                              }
                                                          }
                                                      };
    SurfaceHolder.Callback          mSurfaceHolderCallback = new SurfaceHolder.Callback() {

                                                               @Override
                                                               public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                                                               }

                                                               @Override
                                                               public void surfaceCreated(SurfaceHolder holder) {
                                                                   try {
                                                                       // Camera.open() with no argument opens the first
                                                                       // back-facing camera.
                                                                       mCamera = Camera.open();
                                                                       mCamera.setPreviewDisplay(holder);
                                                                       mCamera.startPreview();
                                                                       mCamera.autoFocus(null);
                                                                       // Parameters are applied after the preview has
                                                                       // started; any failure here or in opening is
                                                                       // printed, and mCamera keeps whatever value it has
                                                                       // reached.
                                                                       setCameraParameters();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }
                                                               }

                                                               @Override
                                                               public void surfaceDestroyed(SurfaceHolder holder) {
                                                                   // Releasing here lets the next surfaceCreated open
                                                                   // the camera again when the surface is recreated.
                                                                   if (mCamera != null) {
                                                                       mCamera.release();
                                                                       mCamera = null;
                                                                   }
                                                               }
                                                           };

    /**
     * The mode is stored only while a camera is open, so a value set before the surface exists is
     * dropped.
     */
    public void setFlashMode(String flashMode) {
        if (mCamera != null) {
            this.flashMode = flashMode;
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Must be called before the surface is created, because the camera is only opened from the
     * holder callback.
     */
    public void setSurface(SurfaceView surface, TakePictureListener listener) {
        mSurface = surface;
        mHolder = mSurface.getHolder();
        mHolder.addCallback(mSurfaceHolderCallback);
        mHolder.setKeepScreenOn(true);
        mTakePictureListener = listener;
    }

    public void tackPicture() {
        // Storage is checked first so the listener gets an error message instead of a failed
        // write.
        if (!Utils.externalMemoryAvailable()) {
            if(mTakePictureListener!=null){
                mTakePictureListener.onError(MainApplication.mContext.getString(R.string.sdcard_not_available));
            }
            return;
        }
        if (mCamera != null) {
            // Only the JPEG callback is passed; the shutter, raw and postview callbacks are null.
            mCamera.takePicture(null, null, null, mPictureCallback);
        }
    }

    /**
     * onPictureTake receives the full path of the saved file; onError receives a localized message
     * and is called only for missing external storage.
     */
    public interface TakePictureListener {

        void onPictureTake(String path);

        void onError(String msg);

    }
}
