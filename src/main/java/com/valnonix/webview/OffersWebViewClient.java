package com.valnonix.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient used in OffersWebView.
 */
final class OffersWebViewClient extends WebViewClient {
	
	private OffersWebView webView;
	OffersWebViewClient(OffersWebView wv) {
		webView = wv;
	}
	
	 /**
     * Hides progress bar when the page has finished loading
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
    	
    	// Hide the progressbar                        	
    	webView.progressBar.setVisibility(View.GONE);
    	super.onPageFinished(view, url);
    }
    
	/**
     * Starts progress bar display
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    	
    	// Display the progressbar
    	webView.progressBar.setVisibility(View.VISIBLE);                                  	
    	
    	AppConnect.onOfferPageStarted(webView);
    	super.onPageStarted(view, url, favicon);
    }
    
    
     /** Shows a failure page, or an empty page for market links,
    * when the page could not be loaded.
    */
    @Override
    public final void onReceivedError(WebView view, int errorCode,
     		String description, String failingUrl) {
    	try {	
    		// Change scrollbar style
    		view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);	
    		if (!(failingUrl.contains("market://"))) {
    			view.loadDataWithBaseURL("", "<html><body bgcolor=\"000000\" " +
    					"align=\"center\"><br/><font color=\"ffffff\">" +
    					OffersWebView.localizedStrings.get("network_links_failure") +
    					"</font><br/></body></html>", "text/html", "utf-8", "");
    		}
    		else 
	    		view.loadDataWithBaseURL("", "", "text/html", "utf-8", "");
	    	// This is set in both branches, so any load error marks the page as failed.
	    	webView.loadSucceeded = false;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	/**
     * Extracts package from URL before handing the URL on
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {    	
    	webView.currentUrl = url;
    	
    	// Extract the package from the url string
    	if (webView.currentUrl.contains("pkg=") && !webView.currentUrl.contains(".apk")) {
    		// Takes everything after "pkg=" and cuts it at the next "&": "x?pkg=com.a&b=1" gives
    		// "com.a". URLs containing ".apk" leave offerPackage unchanged.
    		webView.offerPackage = webView.currentUrl.substring(webView.currentUrl.indexOf("pkg=") + 4);
    		if (webView.offerPackage.contains("&")) {
    			webView.offerPackage = webView.offerPackage
    					.substring(0, webView.offerPackage.indexOf("&"));
    		}
    	}
    	
    	// Each URL gets a new DownloadManager. Its result decides whether the WebView loads the
    	// URL itself.
    	DownloadManager downloadManager = new DownloadManager (webView);
    	return downloadManager.handleUrl(view, url);
    }
}
