/*
 * Stand-in for the ad SDK's APK download: it copies the address's content to the named file and
 * keeps the SDK's download flags.
 */
package com.valnonix.webview;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

final class DownloadTask extends AsyncTask<String, Void, Boolean> {
	static boolean downloading;
	static boolean paused;
	static boolean installed;
	static Map<String, Boolean> statusMap = new HashMap<String, Boolean>();
	static final Map<String, InstalledApp> registered = new HashMap<String, InstalledApp>();

	private final Context context;
	private String apkName;

	DownloadTask(Context context) {
		this.context = context;
	}

	DownloadTask(Context context, Object unused, String title, String packageName, String fileName,
			String apkName) {
		this(context);
		this.apkName = apkName;
	}

	void register(InstalledApp app) {
		registered.put(app.apkName, app);
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		downloading = true;
		File target = new File(context.getFilesDir(), apkName);
		try (InputStream in = new URL(urls[0]).openStream();
				FileOutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int n;
			while (!paused && (n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			statusMap.put(apkName, !paused);
			return !paused;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			downloading = false;
		}
	}
}
