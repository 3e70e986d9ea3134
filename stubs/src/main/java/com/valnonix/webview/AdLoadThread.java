/*
 * Stand-in for the ad SDK's banner loader: loads the banner address into the WebView.
 */
package com.valnonix.webview;

import android.webkit.WebView;

final class AdLoadThread extends Thread {
	private final AdView adView;
	private final WebView webView;

	AdLoadThread(AdView adView, WebView webView) {
		this.adView = adView;
		this.webView = webView;
	}

	@Override
	public void run() {
		adView.mHandler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(adView.adUrl);
			}
		});
	}
}
