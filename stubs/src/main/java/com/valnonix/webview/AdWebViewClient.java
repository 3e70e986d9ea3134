/*
 * Stand-in for the ad SDK's banner WebViewClient: after a page loads it fits the banner's width.
 */
package com.valnonix.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
	final AdView adView;

	AdWebViewClient(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adView.mHandler.post(new ErrorCheckRunnable(this, view));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		adView.handleUrl(url);
		return true;
	}
}
