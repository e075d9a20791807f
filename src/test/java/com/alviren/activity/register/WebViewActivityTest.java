package com.alviren.activity.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alviren.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        // The page takes its header text from the "title" extra and the address it loads from the
        // "url" extra.
        Intent intent = new Intent().putExtra("title", "登录协议").putExtra("url", "https://app.example/appH5/driveLogin.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("登录协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.wv_show);
        // Robolectric's WebView fetches nothing, so the check is against the last address passed
        // to loadUrl.
        assertEquals("https://app.example/appH5/driveLogin.html", shadowOf(webView).getLastLoadedUrl());
    }
}
