/*
 * Reads its title and page address from the launching Intent and loads that page into the layout's
 * WebView.
 */
package com.login.acticity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.lib.pay.R;

/**
 * Shows the page at "key_url" under the title "key_title".
 */
@BindAction(actionNead = true)
public class H5Activity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.pay_activity_h5;
    }

    @Override
    protected void initView() {
        setActionTitle(getIntent().getStringExtra("key_title"));
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("key_url"));
    }
}
