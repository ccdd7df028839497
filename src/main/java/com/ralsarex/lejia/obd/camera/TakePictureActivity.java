/*
 * Camera screen that takes pictures through a CameraManager bound to the surface view. It keeps
 * the paths of the saved .jpg pictures in oldest-to-newest order and shows a 96x96 thumbnail of
 * the newest one. A shot travels from the shutter button to the manager, back through
 * mLister.onPictureTake, into AlbumActivity for confirmation, and ends in onActivityResult, which
 * keeps or drops the new path. The shutter button stays disabled from the tap until an error or
 * that result arrives.
 */
package com.ralsarex.lejia.obd.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class TakePictureActivity extends Activity{
	private SurfaceView mSurfaceView;
	
	private Button mTakePicture;
	
	private ImageView mThubmnailView;
	
	private Bitmap mThumbBitmap;
	
	private ImageView mSplashImg;
	private AccidentView mAccidentView;
	private TextView mShowPicture;

	private final int REQUEST_CODE=0;

	/**
	 * Full paths of pictures, oldest first. The last entry is the newest and is used by both the
	 * thumbnail and the thumbnail click.
	 */
	private ArrayList<String> mPicturePaths = new ArrayList<String>();

	FilenameFilter filter = new FilenameFilter() {
		public boolean accept(File dir, String filename) {
			return filename.endsWith(".jpg");
		}
	};
	
	
	/**
	 * Reads only the image bounds first, then decodes with a sample size of width divided by 96. A
	 * 1920-pixel-wide picture gives 20, and anything under 96 wide gives 0, which is raised to 1.
	 * The result is center-cropped to 96x96. Returns null for a null or empty path.
	 */
	public static Bitmap createImageThumbnail(String imagePath) {
		// Create bitmap thumbnail
		if(TextUtils.isEmpty(imagePath)){
			return null;
		}
		Bitmap bitmap = null;
		int desiredWidth = 96;
		int desiredHeight = 96;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		opts.inJustDecodeBounds = false;
		int actualHeight = opts.outHeight;
		int actualWidth = opts.outWidth;
		int sampleSize = actualWidth / desiredWidth;
		sampleSize = sampleSize > 0 ? sampleSize : 1;
		opts.inSampleSize = sampleSize;
		bitmap = BitmapFactory.decodeFile(imagePath, opts);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, desiredWidth,
				desiredHeight);
		return bitmap;
	}
	
	/**
	 * Does nothing on an empty list or when decoding gives null, so the previous thumbnail stays.
	 */
	private void setThumbnail(){
		if(mPicturePaths.size()>0){
			mThumbBitmap = createImageThumbnail(mPicturePaths.get(mPicturePaths.size()-1));
			if(mThumbBitmap!=null){
				mThubmnailView.setImageBitmap(mThumbBitmap);
			}
		}
	}
	
	public void init() {
		setContentView(R.layout.take_picture);
		mSurfaceView = (SurfaceView)findViewById(R.id.surface);
		mCameraManager.setSurface(mSurfaceView, mLister);
		
		// Later in init, setSplashOn(false) replaces this with "off".
		mCameraManager.setFlashMode("auto");
		
		mThubmnailView = (ImageView) findViewById(R.id.thumbnail);
		mSplashImg = (ImageView) findViewById(R.id.splash_img);
		mSplashImg.setOnClickListener(mOnClickLister);
		mTakePicture = (Button) findViewById(R.id.take_pieture);
		
		mThubmnailView.setOnClickListener(mOnClickLister);
		mTakePicture.setOnClickListener(mOnClickLister);
		findViewById(R.id.close).setOnClickListener(mOnClickLister);
		
		mAccidentView = (AccidentView)findViewById(R.id.accident_type_view);
		mShowPicture = (TextView)findViewById(R.id.show_picture);
		// The selected state is read before it flips, so the first tap hides the accident view and
		// the next tap shows it again.
		mShowPicture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mShowPicture.isSelected()){
					mShowPicture.setText(R.string.accident_close_picture);
					mAccidentView.setVisibility(View.VISIBLE);
				}else{
					mShowPicture.setText(R.string.accident_show_picture);
					mAccidentView.setVisibility(View.GONE);
				}
				mShowPicture.setSelected(!mShowPicture.isSelected());
			}
		});
		setSplashOn(false);
		// With no picture directory, the path list and thumbnail stay empty.
		File dir = new File(CameraManager.PIC_DIR);
		if (!dir.exists()) {
			return;
		} else {
			String[] list = dir.list(filter);
			// Names are the shooting time, so name order puts the newest picture last.
			Arrays.sort(list);
			for (String name : list) {
				mPicturePaths.add(CameraManager.PIC_DIR+name);
			}
			setThumbnail();
		}
	}
	
	/**
	 * If AlbumActivity does not return OK, the path that onPictureTake just appended is dropped as
	 * the last entry. If it returns OK, the thumbnail is refreshed and the accident view is told.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTakePicture.setEnabled(true);
		if(requestCode==REQUEST_CODE){
			if(resultCode!=RESULT_OK){
				mPicturePaths.remove(mPicturePaths.size()-1);
			}else{
				setThumbnail();
				Log.d("kipeng", "onActivityResult");
				mAccidentView.onPictureTaken();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The fullscreen flags are set before super.onCreate and before init inflates the layout.
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the camera held by the manager when the screen is destroyed.
		if(mCameraManager!=null){
			mCameraManager.destory();
		}
		super.onDestroy();
	}

	final CameraManager mCameraManager = new CameraManager();
	CameraManager.TakePictureListener mLister = new CameraManager.TakePictureListener() {
		
		@Override
		public void onError(String message) {
			// Re-enables the shutter that the click handler disabled, so another shot can be
			// tried.
			mTakePicture.setEnabled(true);
			Toast.makeText(TakePictureActivity.this, message, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onPictureTake(String path) {
			Drawable.createFromPath(path);
			// Appended before confirmation, so onActivityResult can remove it again if the picture
			// is not accepted.
			mPicturePaths.add(path);
			Intent intent = new Intent(TakePictureActivity.this,AlbumActivity.class);
			intent.putExtra("PATH", path);
			startActivityForResult(intent, REQUEST_CODE);
		}
	};
	
	View.OnClickListener mOnClickLister = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.splash_img:
				//点击闪光灯切换on,off
				setSplashOn(!mSplashImg.isSelected());
				break;
			case R.id.thumbnail:
				//查看最近一张照片
				if(mPicturePaths.size()>0){
					Intent intent = new Intent(Intent.ACTION_VIEW);    
					intent.setDataAndType(Uri.fromFile(new  File(mPicturePaths.get(mPicturePaths.size()-1))), "image/*");    
					startActivity(intent); 
				}
				break;
			case R.id.take_pieture:
				//拍照
				mCameraManager.setFlashMode(mCameraManager.getFlashMode());
				mTakePicture.setEnabled(false);
				mCameraManager.tackPicture();
				break;
			case R.id.close:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The selected state of the flash icon mirrors the mode: selected means "on" and unselected
	 * means "off".
	 */
	void setSplashOn(boolean b) {
		mSplashImg.setSelected(b);
		if(b){
			mCameraManager.setFlashMode("on");
		}else{
			mCameraManager.setFlashMode("off");
		}
	}
}
