/*
 * Robolectric tests for the accident photo screens, run without a real camera. shoot fires
 * surfaceCreated on each registered surface callback, presses the shutter and hands a generated
 * 320×240 JPEG straight to the CameraManager's picture callback. The photo test then follows the
 * album intent, saves there, and feeds the OK result back to see the thumbnail. The other tests
 * check the example grid width and the preview's JPEG quality, read through reflection, and the
 * toast shown when storage is missing.
 */
package com.ralsarex.lejia.obd.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.sos.AccidentPictureActivity;

import host.Drive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J39 accident photos: shoot, keep in the album, see the thumbnail; the storage check. */
@RunWith(RobolectricTestRunner.class)
public class AccidentPhotoTest {

	/** Opens the camera on the preview surface and lets it deliver one JPEG, as the device would. */
	private static void shoot(TakePictureActivity a) {
		SurfaceView surface = (SurfaceView) a.findViewById(R.id.surface);
		SurfaceHolder holder = surface.getHolder();
		// Robolectric never creates the surface by itself, so the callbacks are called by hand to
		// let the activity open its preview.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		a.findViewById(R.id.take_pieture).performClick();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Any valid JPEG bytes will do; quality 90 only makes compress produce them.
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The shadow camera from Camera.open stands in for the device camera in the callback.
		a.mCameraManager.mPictureCallback.onPictureTaken(jpeg.toByteArray(), Camera.open());
	}

	@Test
	public void aPhotoIsWrittenKeptAndShown() {
		// Storage is reported as mounted, and the photo directory's parent is created so the JPEG
		// can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(CameraManager.PIC_DIR).getParentFile().mkdirs();
		TakePictureActivity a = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
		// a tapped slot is the one the detail line describes
		shadowOf(Looper.getMainLooper()).idle();
		// Two levels down inside the recycler's first child lies the group holding the slots; slot
		// 2 is tapped.
		ViewGroup slots = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.accident_recylerview)).getChildAt(0)).getChildAt(0);
		slots.getChildAt(2).performClick();
		assertEquals("靠近拍下两车接触的部位", ((TextView) a.findViewById(R.id.accident_detail)).getText().toString());
		shoot(a);

		Intent album = Drive.started();
		String path = album.getStringExtra("PATH");
		// The album intent carries the written file's path in its PATH extra, inside PIC_DIR.
		assertTrue(path.startsWith(CameraManager.PIC_DIR) && new File(path).isFile());
		Activity albumScreen = Drive.open(album);
		albumScreen.findViewById(R.id.album_save).performClick();
		// album_save ends the album with RESULT_OK, which is then handed back to the camera screen
		// by hand.
		assertEquals(Activity.RESULT_OK, shadowOf(albumScreen).getResultCode());
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) a.findViewById(R.id.thumbnail)).getDrawable());
		assertTrue(new File(path).isFile());
	}

	@Test
	public void theExampleRowHoldsEachExampleAndThePreviewTakesItsSettings() throws Exception {
		AccidentPictureActivity a = Robolectric.buildActivity(AccidentPictureActivity.class).setup().get();
		GridView examples = (GridView) a.findViewById(R.id.image_grid);
		// The grid's width is the column width times the item count, so every example sits in one
		// row.
		assertEquals(examples.getRequestedColumnWidth() * examples.getCount(), examples.getLayoutParams().width);

		SurfaceView surface = (SurfaceView) a.findViewById(R.id.surfaceView);
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
			// surfaceChanged at 640×480 is what applies the preview parameters, JPEG quality among
			// them.
			cb.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 640, 480);
		}
		Field camera = AccidentPictureActivity.class.getDeclaredField("camera");
		camera.setAccessible(true);
		// The camera field is private, so it is read through reflection.
		assertEquals(80, ((Camera) camera.get(a)).getParameters().getJpegQuality());
	}

	@Test
	public void withoutStorageItSaysSo() {
		// With storage removed, taking a photo shows the sdcard-not-available string instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		TakePictureActivity a = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
		shoot(a);
		assertEquals(a.getString(R.string.sdcard_not_available), ShadowToast.getTextOfLatestToast());
	}
}
