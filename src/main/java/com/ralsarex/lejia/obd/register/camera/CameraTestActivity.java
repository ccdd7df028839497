/*
 * Scans a barcode or QR code from the camera preview. The camera opens when the preview surface is
 * created, and frames are requested one at a time through a one-shot callback. Each frame is
 * decoded on a background thread while the decoding flag blocks overlapping work. On a miss, the
 * next frame is requested from the UI thread; on a hit, the text is saved to Configuration and the
 * screen finishes with RESULT_OK. closeCamera is called on pause, on surface teardown and on
 * success, and repeating it does nothing because it nulls the camera field.
 */
package com.ralsarex.lejia.obd.register.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.util.Configuration;

import java.util.List;

/**
 * 扫描黑匣子条码/二维码：识别结果写入 Configuration.obdNumber 并以 RESULT_OK 返回。
 */
public class CameraTestActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceHolder holder;
	private Camera camera;
	/**
	 * One reader is reused for every frame, and decode resets it after each attempt.
	 */
	private MultiFormatReader reader = new MultiFormatReader();
	/**
	 * True while a frame is being decoded off the UI thread. It is set in the preview callback,
	 * which runs on the thread that opened the camera, here the UI thread, and it is cleared
	 * inside runOnUiThread.
	 */
	private boolean decoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.obd_camera_scan);
		holder = ((SurfaceView) findViewById(R.id.surface_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when there is no back camera. The exception that follows
			// is caught below, like any other failure to open.
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			List<String> modes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when the device lists it, because setParameters throws
			// on an unsupported mode.
			if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// This rotates only the on-screen preview for portrait. Frame data stays landscape,
			// which is why decode rotates the luminance itself.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// The callback is one-shot, so each frame must be asked for again, which gives exactly
			// one frame per decode attempt.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Releases whatever was opened before the failure, then closes the screen because
			// scanning cannot go on.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	protected void onPause() {
		// The camera is a shared device, so it is released whenever this screen pauses.
		closeCamera();
		super.onPause();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no further frame is delivered to this
			// activity.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// A frame that arrives while another decode is running, or after the camera has closed, is
		// dropped.
		if (decoding || camera == null) {
			return;
		}
		decoding = true;
		// The preview size is captured here, so the background thread needs nothing from the
		// camera.
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		new Thread() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						decoding = false;
						// This runs on the UI thread, so the camera cannot be released in the
						// middle of the check. A null camera means the screen closed during
						// decoding, and no new frame is requested.
						if (text != null) {
							onScanned(text);
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(CameraTestActivity.this);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 预览帧为横向 NV21，先把亮度部分转成竖向（与屏幕一致）再识别。
	 */
	private String decode(byte[] data, int width, int height) {
		// The Y plane is rotated 90 degrees clockwise into a height-by-width buffer, with source
		// pixel (x, y) going to row x, column height-1-y. For a 4x2 frame, (0,0) lands at index 1
		// and (3,1) at index 6. Only the first width*height bytes are read, so the chroma data
		// after them is ignored.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// Width and height are swapped because the rotated image is height pixels wide. The crop
		// covers the whole image, and no mirror is applied.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			// A frame with no readable code throws ReaderException, which becomes null so the
			// caller requests another frame.
			return null;
		} finally {
			// The reader is reset after every attempt, whether it succeeded or failed, so the next
			// frame starts with no state left over.
			reader.reset();
		}
	}

	private void onScanned(String text) {
		closeCamera();
		Configuration configuration = Configuration.getInstance(this);
		// Surrounding whitespace is stripped, and saveMe writes every setting of the shared
		// instance, not only this one.
		configuration.obdNumber = text.trim();
		configuration.saveMe();
		setResult(RESULT_OK);
		finish();
	}
}
