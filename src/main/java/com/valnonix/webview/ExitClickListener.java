/*
 * Dialog button handler that cancels the dialog, then finishes the activity held by SDKUtils; that
 * context must be an Activity.
 */
package com.valnonix.webview;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	private SDKUtils utils;

	ExitClickListener(SDKUtils sdkUtils) {
		this.utils = sdkUtils;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		((Activity) this.utils.context).finish();
	}
}
