/*
 * Loads a remote image into an ImageView through the afinal FinalBitmap loader. Each helper gets a
 * FinalBitmap for the context and installs a Displayer that puts the finished bitmap on the view.
 * It then sets a placeholder decoded from a drawable and starts display(iv, url). All
 * configuration must come before display, since that call starts the load.
 */
package com.ralsarex.lejia.obd.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.ralsarex.lejia.obd.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class IBitmap {
	
	/**
	 * 设置默认图片
	 */
	public static void showImageMax120x160(final Context c, ImageView iv, String url){

		final FinalBitmap finalBitmap = FinalBitmap.create(c);
		
		finalBitmap.configDisplayer(new Displayer(){

			// A failed load changes nothing on the view from this callback.
			@Override
			public void loadFailDisplay(View imageView, Bitmap bitmap) {
				
			}

			@Override
			public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
				
				((ImageView)imageView).setImageBitmap(bitmap);
			}
		});

		
		finalBitmap.configLoadingImage(BitmapFactory.decodeResource(c.getResources(), R.drawable.obd_ic_launcher));
		finalBitmap.configRecycleImmediately(true);
		finalBitmap.display(iv, url);
		
	}
	
	/**
	 * 设置默认图片
	 */
	public static void showImage(final Context c, ImageView iv, String url, final int defaultImg){

		final FinalBitmap finalBitmap = FinalBitmap.create(c);
		
		finalBitmap.configDisplayer(new Displayer(){

			@SuppressLint("NewApi")
			@Override
			public void loadFailDisplay(View imageView, Bitmap bitmap) {
				// On a failure with no bitmap, the view is left alone and the default drawable is
				// set again as this FinalBitmap's loading image, which affects later loads made
				// through it.
				if(bitmap == null){
					finalBitmap.configLoadingImage(BitmapFactory.decodeResource(c.getResources(), defaultImg));
					return;
				}
				
				((ImageView)imageView).setImageBitmap(bitmap); 
			}

			@SuppressLint("NewApi")
			@Override
			public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
				((ImageView)imageView).setImageBitmap(bitmap); 
			}
		});

		finalBitmap.configLoadingImage(BitmapFactory.decodeResource(c.getResources(), defaultImg));
		finalBitmap.configRecycleImmediately(true);
		finalBitmap.display(iv, url);
		
	}

}
