/*
 * Collapses the ad layout to zero height, removes every view from the container and calls
 * onAdClosed. A null listener throws only after the views are removed.
 */
package com.valnonix.webview;

import android.widget.LinearLayout;

final class HideAdRunnable implements Runnable {

	private SDKUtils utils;

	HideAdRunnable(SDKUtils sdkUtils) {
		this.utils = sdkUtils;
	}

	@Override
    public final void run() {
        this.utils.adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        this.utils.container.removeAllViews();
        this.utils.listener.onAdClosed();
    }
}
