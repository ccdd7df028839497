/*
 * Shows a single-row strip of captioned example photos that scrolls sideways, together with a live
 * camera preview. onCreate calls initView, which attaches the adapter, reads the screen size into
 * dm, fills and sizes the grid through setImageList, and hooks SurfaceCallback to the preview
 * surface. The camera field is shared by the three callback methods: surfaceCreated opens it and
 * starts the preview, surfaceChanged sets its parameters, and surfaceDestroyed releases it.
 */
package com.ralsarex.lejia.obd.sos;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.util.ArrayList;

public class AccidentPictureActivity extends Activity {

	private HorizontalScrollView horizontalScrollView;
	private GridView gridView;

	private ExampleAdapter adapter;

	private DisplayMetrics dm;

	/**
	 * Null until surfaceCreated opens it, and null again after surfaceDestroyed releases it;
	 * surfaceChanged checks it before touching any parameters.
	 */
	private Camera camera;
	private Camera.Parameters parameters = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_accident_picture);
		initView();
	}

	private void initView() {

		gridView = (GridView) findViewById(R.id.image_grid);
		adapter = new ExampleAdapter(this);
		gridView.setAdapter(adapter);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setVerticalScrollBarEnabled(false);

		// Must be filled before setImageList runs, because that method sizes the grid from
		// widthPixels.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Type 1 is the only case that adds entries: six captioned images.
		setImageList(1);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		// The holder keeps the screen on while the surface is shown, and the callback ties the
		// camera's life to this surface.
		surfaceView.getHolder().addCallback(new SurfaceCallback());

	}

	/**
	 * Replaces the adapter's data and resizes the grid so that every item fits in one row; any
	 * type other than 1 gives an empty list, a count of 0 and a grid width of 0.
	 */
	private void setImageList(int type) {
		ArrayList<ImageExample> list = new ArrayList<ImageExample>();
		// testData
		if (type == 1) {
			list.add(new ImageExample(R.drawable.obd_bx101, "两车正前方"));
			list.add(new ImageExample(R.drawable.obd_bx101, "两车正前方"));
			list.add(new ImageExample(R.drawable.obd_bx101, "两车正前方"));
			list.add(new ImageExample(R.drawable.obd_bx101, "两车正前方"));
			list.add(new ImageExample(R.drawable.obd_bx101, "两车正前方"));
			list.add(new ImageExample(R.drawable.obd_bx101, "两车正前方"));
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();

		int count = adapter.getCount();

		// Integer division runs before the multiply. On a 1080 px wide screen with 6 items, the
		// grid is 1080 / 3 * 6 = 2160 px wide and each column is 1080 / 3 = 360 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels / 3 * count,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(dm.widthPixels / 3);
		gridView.setHorizontalSpacing(0);
		// With no stretching and one column per item, every cell stays a third of the screen wide
		// on a single row, which the HorizontalScrollView scrolls.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(count);
	}

	class ImageExample {
		private int imgRes;
		private String imgText;

		public ImageExample(int imgRes, String imgText) {
			this.imgRes = imgRes;
			this.imgText = imgText;
		}

		public int getImgRes() {
			return imgRes;
		}

		public void setImgRes(int imgRes) {
			this.imgRes = imgRes;
		}

		public String getImgText() {
			return imgText;
		}

		public void setImgText(String imgText) {
			this.imgText = imgText;
		}

	}

	/**
	 * Binds each ImageExample to an inflated item view and reuses recycled views through the
	 * ViewHolder stored in their tag.
	 */
	class ExampleAdapter extends ArrayListAdapter<ImageExample> {
		private Activity context;

		public ExampleAdapter(Activity context) {
			super(context);
			this.context = context;
		}

		private ArrayList<ImageExample> list;
		private ImageExample ie;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Fetched on every call so the rows follow the latest setList.
			list = getList();
			L.e("==========position======" + position);
			ViewHolder holder;
			// Only a fresh view is inflated and tagged; a recycled view already carries its
			// holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.obd_accident_picture_item, null);
				holder = new ViewHolder();
				holder.example_text = (TextView) convertView.findViewById(R.id.example_text);
				holder.example_picture = (ImageView) convertView.findViewById(R.id.example_picture);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ie = list.get(position);
			holder.example_text.setText(ie.getImgText());
			holder.example_picture.setImageResource(ie.getImgRes());

			return convertView;
		}

	}

	class ViewHolder {
		TextView example_text;
		ImageView example_picture;
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Without a camera opened by surfaceCreated there is nothing to set.
			if (camera == null) {
				return;
			}
			// The preview size and the picture size both take the surface's width and height, with
			// 5 frames per second and JPEG quality 80.
			parameters = camera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG); // 设置照片的输出格式:jpg
			parameters.setPreviewSize(width, height);// 显示像素
			parameters.setPreviewFrameRate(5);
			parameters.setPictureSize(width, height);// 照片像素
			parameters.setJpegQuality(80);// 设置照片质量
			camera.setParameters(parameters);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Any exception while opening the camera or starting the preview is printed, and
				// the surface is left without a preview.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				// Reset to null so that a later surfaceChanged returns early.
				camera.release();
				camera = null;
			}
		}

	}

}
