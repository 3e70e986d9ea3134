package com.valnonix.webview;

import android.content.DialogInterface;

/**
 * Finishes the OffersWebView activity when the dialog is cancelled and its close flag is "true".
 */
final class CancelFinisher implements DialogInterface.OnCancelListener {
	
	private OffersWebView webView;
	CancelFinisher(OffersWebView wv) {
		webView = wv;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		try {
			if (!DownloadManager.isEmpty(webView.closeOnCancel) && webView.closeOnCancel.equals("true")) {
				
				// Finish the activity
				webView.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
