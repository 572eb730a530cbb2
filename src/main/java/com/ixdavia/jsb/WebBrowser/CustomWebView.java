package com.ixdavia.jsb.WebBrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示H5页面的WebView，打开了JavaScript
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
