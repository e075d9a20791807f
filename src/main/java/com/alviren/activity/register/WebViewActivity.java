package com.alviren.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alviren.activity.R;

/**
 * 内置网页：显示 extra title 为标题，加载 extra url
 */
public class WebViewActivity extends Activity {
	private WebView wv_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv_show = (WebView) findViewById(R.id.wv_show);
		wv_show.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		wv_show.setWebViewClient(new WebViewClient());
		wv_show.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (wv_show.canGoBack()) {
			wv_show.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
