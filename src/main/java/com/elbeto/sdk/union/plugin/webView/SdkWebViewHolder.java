/*
 * The web view and its holder are built once, in the constructor. Callers place getHolderView in
 * their layout and load pages through loadUrl or the exposed web view.
 */
package com.elbeto.sdk.union.plugin.webView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A web view in a holder view that fills its parent; links open in the same web view.
 */
public class SdkWebViewHolder {
    private final FrameLayout mHolderView;
    private final WebView mWebView;

    public SdkWebViewHolder(Context context) {
        mWebView = new WebView(context);
        mWebView.setWebViewClient(new WebViewClient());
        mHolderView = new FrameLayout(context);
        mHolderView.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getHolderView() {
        return mHolderView;
    }

    public WebView getSdkWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void destroy() {
        // The web view is removed from the holder before it is destroyed; neither is meant for use
        // after destroy.
        mHolderView.removeView(mWebView);
        mWebView.destroy();
    }
}
