/*
 * Dialog button handler that only dismisses the dialog; the DownloadManager argument is not
 * stored.
 */
package com.valnonix.webview;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(DownloadManager downloadManager) {
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
