/*
 * Stand-in for the update SDK. This build has no update server: a check finds no update.
 */
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(Object listener) {
	}

	public static void update(Context context) {
	}
}
