/*
 * Shows a web page whose address and heading come from the "url" and "title" intent extras, and
 * finishes on the back button.
 */
package com.braterex.sajiao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braterex.sajiao.R;

/**
 * Shows the page of the "url" extra under the "title" extra; links open in the same view.
 */
public class HtmlDetailActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_btn)
    ImageButton rightBtn;
    @Bind(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText(getIntent().getStringExtra("title"));
        // The shared title bar has a right button that this screen does not use.
        rightBtn.setVisibility(View.GONE);
        // Setting a WebViewClient makes link taps load in this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_html_detail;
    }

    /**
     * Back simply closes the screen.
     */
    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }
}
