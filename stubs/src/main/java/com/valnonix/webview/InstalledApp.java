/*
 * Stand-in for the ad SDK's record of an app installed through a download.
 */
package com.valnonix.webview;

final class InstalledApp {
	final String apkName;

	InstalledApp(String apkName) {
		this.apkName = apkName;
	}
}
