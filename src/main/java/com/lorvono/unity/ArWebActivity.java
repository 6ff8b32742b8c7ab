/*
 * Shows the web page named by the "url" intent extra in a full-screen WebView with no title bar
 * and the screen kept on. The top text shows the page title as the WebChromeClient reports it.
 * Links whose URL contains "mp4" go out to an external video player through ACTION_VIEW. Every
 * other link loads in the same WebView. The back button steps back through the WebView history
 * before it closes the activity, and the more button opens MoreActivity.
 */
package com.lorvono.unity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvono.android.MoreActivity;
import com.lorvono.android.R;

public class ArWebActivity extends Activity {

    private WebView mWebView;
    private ImageButton mBack;
    private ImageButton mMore;
    private TextView tvTitle;

    /**
     * Runs after initView has bound tvTitle, because the WebView only gets this client in
     * initEvent.
     */
    WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tvTitle.setText(title);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ar_web);
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first, because initEvent uses the views it binds.
        initView();
        initEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.wv_desc);
        mBack = (ImageButton) findViewById(R.id.btn_back);
        mMore = (ImageButton) findViewById(R.id.btn_bottom_more);
    }

    private void initEvent() {

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置网页js
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);// 设置支持HTML5离线存储
        settings.setBuiltInZoomControls(true);// 设置缩放按钮
        mWebView.setWebViewClient(new webViewClient());
        mWebView.setWebChromeClient(wvcc);
        // The starting intent must carry extras with a "url" string.
        mWebView.loadUrl(getIntent().getExtras().getString("url"));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page while the WebView has history, and closes the screen only on
                // the first page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArWebActivity.this, MoreActivity.class);
                startActivity(intent);
            }
        });

    }

    private class webViewClient extends WebViewClient {
        // 重写父类方法，让新打开的网页在当前的WEBVIEW中显示
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This matches "mp4" anywhere in the URL, so both ".../clip.mp4" and
            // ".../mp4/index.html" are sent to the video player.
            if (url.contains("mp4")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.v("URI:::::::::", uri.toString());
                intent.setDataAndType(uri, "video/mp4");
                // startActivity here runs in the WebViewClient's callback, and this flag puts the
                // player in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Returning true means the WebView does not load this URL itself.
                return true;
            } else {
                // Loads the link in this WebView, so it does not leave the app for an external
                // browser.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
