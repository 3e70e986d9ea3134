/*
 * Stand-in for the offer wall's activity: a progress bar over a WebView that loads the address
 * it is given, through the SDK's OffersWebViewClient.
 */
package com.valnonix.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Map;

public final class OffersWebView extends Activity {
	static Map localizedStrings;

	ProgressBar progressBar;
	String closeOnCancel;
	boolean loadSucceeded;
	String currentUrl;
	String offerPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localizedStrings = AppConnect.loadPrompts(this);
		closeOnCancel = getIntent().getStringExtra("isFinshClose");
		currentUrl = getIntent().getStringExtra("URL");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(this);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new OffersWebViewClient(this));
		layout.addView(progressBar);
		layout.addView(webView);
		setContentView(layout);
		webView.loadUrl(currentUrl);
	}
}
