/*
 * Stand-in for the ad SDK's download manager: blank checks, the prompts, a plain HTTP fetch
 * that notes a redirect's location, and the start of an APK download.
 */
package com.valnonix.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadManager {
	static Map prompts;

	final Context context;
	boolean retryPending = true;
	String apkName;
	String downloadDir;
	File apkFile;
	Dialog dialog;
	InstalledApp installedApp;
	String location;

	DownloadManager(Context context) {
		this.context = context;
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	void startDownload(Context context, String url, String fileName) {
		new ApkDownloadTask(this, context, url, fileName).execute(new Void[0]);
	}

	void download(String url, String packageName, String fileName) {
		new DownloadTask(context, null, "", packageName, fileName, apkName).execute(url);
	}

	@SuppressWarnings("deprecation")
	Object[] fetch(String url, List headers, ByteArrayEntity body) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRedirectHandler(new LocationRedirectHandler(this));
		location = url;
		HttpResponse response = client.execute(new HttpGet(url));
		return new Object[] { response, location };
	}

	/** Market and download links leave the page; the WebView loads any other address itself. */
	boolean handleUrl(WebView view, String url) {
		if (url.startsWith("market://") || url.contains("down?")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		return false;
	}
}
