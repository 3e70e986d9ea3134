/*
 * Stretches the ad layout to the full width and height of the default display. Both values are
 * read through the SDKUtils context, which must be an Activity.
 */
package com.valnonix.webview;

import android.app.Activity;
import android.widget.LinearLayout;

final class FullScreenRunnable implements Runnable {
	private SDKUtils utils;

	FullScreenRunnable(SDKUtils sdkUtils) {
		this.utils = sdkUtils;
	}

	@Override
	public final void run() {
		this.utils.adLayout.setLayoutParams(new LinearLayout.LayoutParams(((Activity) this.utils.context).getWindowManager().getDefaultDisplay().getWidth(), ((Activity) this.utils.context).getWindowManager().getDefaultDisplay().getHeight()));
	}
}
