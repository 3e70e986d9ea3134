/*
 * Dialog button handler that only clears AppConnect's static dialogShowing flag; the argument is
 * unused.
 */
package com.valnonix.webview;

import android.content.DialogInterface;

final class DismissFlagClickListener implements DialogInterface.OnClickListener {
    DismissFlagClickListener(AppConnect appConnect) {
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        AppConnect.dialogShowing = false;
    }
}
