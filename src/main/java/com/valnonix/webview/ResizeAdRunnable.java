/*
 * Collapses the ad layout to full width and zero height while leaving it attached to its parent.
 */
package com.valnonix.webview;

import android.widget.LinearLayout;

final class ResizeAdRunnable implements Runnable {
		private SDKUtils utils;

	ResizeAdRunnable(SDKUtils sdkUtils) {
		this.utils = sdkUtils;
	}

	@Override
    public final void run() {
        this.utils.adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }
}
