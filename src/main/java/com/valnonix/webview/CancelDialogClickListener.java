/*
 * Cancels the stored dialog when the view is clicked; the AppConnect argument isn't kept.
 */
package com.valnonix.webview;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
	private Dialog dialog;

	CancelDialogClickListener(AppConnect appConnect, Dialog dialogView) {
		this.dialog = dialogView;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.cancel();
	}
}
