/*
 * Shows AMap's mobile detail page for one place in a WebView, using the poi id passed by the
 * caller. Links stay inside the same WebView, and a loading dialog covers each page load. Both the
 * title-bar back button and the device back key step back through the page history before closing
 * the screen.
 */
package com.ralsarex.lejia.obd.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

public class SurroundingInfoActivity extends Activity {
  private WebView webView;
  private LoadingDialogView loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.obd_activity_edaijia);
    webView = (WebView) findViewById(R.id.webview);
    initView();
  }

  private void initView() {
    String poiId = getIntent().getStringExtra("poiId");
    loadingDialog = new LoadingDialogView(this, "");
    TextView text_title = (TextView) findViewById(R.id.text_title);
    text_title.setText("商家详情");
    ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
    btn_left.setVisibility(View.VISIBLE);
    btn_left.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          SurroundingInfoActivity.this.finish();
        }
      }
    });
    WebSettings settings = webView.getSettings();
    StringUtils.setWebSetting(this, settings);

    // Clears the WebView cache, disk files included, before loading, so the page is fetched fresh.
    webView.clearCache(true);

    webView.setWebChromeClient(new WebChromeClient() {});

    // 设置WebViewClient对象来监听WebView上的网页事件
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog is shown when each page starts and hidden when it finishes, so a redirect
        // shows and hides it again.
        loadingDialog.hide();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingDialog.show();
      }


    });
    webView.loadUrl("http://m.amap.com/detail/index/poiid=" + poiId);
  }


  /**
   * 火星坐标系 (GCJ-02) 转 百度坐标系 (BD-09)，即谷歌、高德 转 百度
   * 
   * @param gg_lat
   * @param gg_lon
   * @return 百度坐标系经度，百度坐标系纬度
   */
  public String[] bd_encrypt(double gg_lat, double gg_lon) {
    // Takes latitude then longitude, but the returned array puts longitude first and latitude
    // second, both as strings.
    double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    double x = gg_lon, y = gg_lat;
    double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
    double bd_lon = z * Math.cos(theta) + 0.0065;
    double bd_lat = z * Math.sin(theta) + 0.006;
    return new String[] {String.valueOf(bd_lon), String.valueOf(bd_lat)};

  }

  @Override
  public boolean onKeyDown(int kCode, KeyEvent kEvent) {
    switch (kCode) {
      case KeyEvent.KEYCODE_BACK:
        // 处理button事件，并return true;
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
        break;
      default:
        break;
    }
    // Returns true for every key code, so no key, back included, reaches the activity's default
    // handling. Back is handled above by going back one page or finishing.
    return true;
  }
}
