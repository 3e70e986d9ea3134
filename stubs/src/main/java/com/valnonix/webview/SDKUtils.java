/*
 * Stand-in for the ad SDK's helper: the screen width for banners, the app's name, the network
 * type and a small file cache on external storage.
 */
package com.valnonix.webview;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

final class SDKUtils {
	final Context context;
	Handler handler;
	RelativeLayout adLayout;
	LinearLayout container;
	AdListener listener;

	SDKUtils(Context context) {
		this.context = context;
	}

	SDKUtils(Context context, Handler handler, RelativeLayout adLayout, LinearLayout container,
			AdListener listener) {
		this(context);
		this.handler = handler;
		this.adLayout = adLayout;
		this.container = container;
		this.listener = listener;
	}

	int initAdWidth() {
		if (context instanceof Activity) {
			return ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	String getAppName() {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	boolean isWifi() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	void saveDataToLocal(String data, String fileName, String dir, boolean append) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName), append)) {
			out.write(data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
