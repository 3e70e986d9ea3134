package com.valnonix.webview;

import android.app.Activity;

final class CacheResetThread extends Thread {
	private AppConnect connect;

	CacheResetThread(AppConnect appConnect) {
		this.connect = appConnect;
	}

	@Override
	public final void run() {
		// clears the cached data every two hours until the activity finishes
		while (true) {
			try {
				sleep(7200000L);
				AppConnect.cachedData = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (((Activity) this.connect.context).isFinishing()) {
				return;
			}
		}
	}
}
