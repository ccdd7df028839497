/*
 * Previews a photo from the "PATH" extra, decoded at a reduced size that still covers the screen's
 * longer side. Save returns RESULT_OK and keeps the file. Cancel and back both delete the file and
 * return RESULT_CANCELED.
 */
package com.ralsarex.lejia.obd.camera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralsarex.lejia.obd.R;

import java.io.File;

/**
 * 预览刚拍的照片（extra "PATH"）：保存 → RESULT_OK；重拍 → 删除照片并 RESULT_CANCELED。
 */
public class AlbumActivity extends Activity implements View.OnClickListener {

	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		path = getIntent().getStringExtra("PATH");
		ImageView img = (ImageView) findViewById(R.id.album_img);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Doubles the sample size while halving the image again would still reach the screen's
		// longer side. Example: a 4000x3000 photo on a 1080x1920 screen gives 4000/2 = 2000 >=
		// 1920, so sample becomes 2. Next, 4000/4 = 1000 fails the test, so the photo decodes at
		// 2000x1500.
		int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		img.setImageBitmap(BitmapFactory.decodeFile(path, opts));
		findViewById(R.id.album_save).setOnClickListener(this);
		findViewById(R.id.album_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.album_save) {
			setResult(RESULT_OK);
		} else {
			cancel();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		cancel();
		super.onBackPressed();
	}

	private void cancel() {
		if (path != null) {
			new File(path).delete();
		}
		setResult(RESULT_CANCELED);
	}
}
