/*
 * Stand-in for the ad SDK's configuration loader. This build has no ad server, so it loads
 * nothing.
 */
package com.valnonix.webview;

import android.content.Context;

final class ConfigLoader {
	final Context context;

	ConfigLoader(Context context) {
		this.context = context;
	}
}
