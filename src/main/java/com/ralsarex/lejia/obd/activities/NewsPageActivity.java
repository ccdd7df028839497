/*
 * Shows one web page in a WebView, using the "title" and "url" intent extras. A loading dialog
 * shows when each page starts and hides when it finishes. Every link the page follows loads in the
 * same view. The top-left button and the hardware back key both call goBack, which walks back
 * through the WebView history before closing the activity.
 */
package com.ralsarex.lejia.obd.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

/**
 * 活动/资讯详情网页，extras: "url" 页面地址, "title" 标题。
 */
public class NewsPageActivity extends Activity {
	private WebView webView;
	private LoadingDialogView loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_news_page);
		webView = (WebView) findViewById(R.id.webview);
		loadingDialog = new LoadingDialogView(this, "");
		((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		StringUtils.setWebSetting(this, webView.getSettings());
		webView.setWebChromeClient(new WebChromeClient());
		// Returning true after loadUrl keeps every navigation inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.hide();
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Steps back one page while the WebView has history, so the activity closes only from the
	 * first page loaded.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it goes through goBack rather than the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		loadingDialog.hide();
		super.onDestroy();
	}
}
