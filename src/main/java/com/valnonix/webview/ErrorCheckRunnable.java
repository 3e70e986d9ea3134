/*
 * Sizes the ad layout after a load unless the page title is "error", matched ignoring case. The ad
 * width is always recomputed and stored on the AdView. The layout gets that width with zero height
 * in full-screen mode, or wrap-content height otherwise. On an error title the layout keeps its
 * current size.
 */
package com.valnonix.webview;

import android.webkit.WebView;
import android.widget.LinearLayout;

final class ErrorCheckRunnable implements Runnable {
	private AdWebViewClient webClient;
	private WebView view;

    ErrorCheckRunnable(AdWebViewClient adWebViewClient, WebView webView) {
        this.webClient = adWebViewClient;
        this.view = webView;
    }

    @Override
    public final void run() {
        this.webClient.adView.adWidth = new SDKUtils(this.webClient.adView.context).initAdWidth();
        if (!"error".equalsIgnoreCase(this.view.getTitle())) {
            if (this.webClient.adView.fullScreen) {
            	this.webClient.adView.adLayout.setLayoutParams(new LinearLayout.LayoutParams(this.webClient.adView.adWidth, 0));
                return;
            }
            this.webClient.adView.adLayout.setLayoutParams(new LinearLayout.LayoutParams(this.webClient.adView.adWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
