/*
 * Frame layout holding one WebView that fills it. Callers load a page by address or from an HTML
 * string, and must call destroy when done.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvenor.haoche.util.HtmlUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web page of WebViewActivity: loads an address, or shows HTML content the server sent.
 */
public class WebViewCommon extends FrameLayout {
    private final WebView webView;
    private int webViewType;

    public WebViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebview() {
        return webView;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadContent(String content) {
        // Content goes through HtmlUtils.buildHtmlWithImageStyle and loads with no base URL, so
        // relative links in it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, HtmlUtils.buildHtmlWithImageStyle(content), "text/html", "utf-8", null);
    }

    public void destroy() {
        // The WebView is detached from the layout before it is destroyed, and it must not be used
        // afterwards.
        removeView(webView);
        webView.destroy();
    }
}
