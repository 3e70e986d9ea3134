/*
 * Makes the two given layouts invisible on click; they stay in the layout and keep their space.
 * The AppConnect argument is unused.
 */
package com.valnonix.webview;

import android.view.View;
import android.widget.LinearLayout;

final class HideLayoutsClickListener implements View.OnClickListener {
    private LinearLayout top;
    private LinearLayout bottom;

    HideLayoutsClickListener(AppConnect appConnect, LinearLayout holder, LinearLayout view) {
        this.top = holder;
        this.bottom = view;
    }

    @Override
	public final void onClick(View v) {
        this.top.setVisibility(View.INVISIBLE);
        this.bottom.setVisibility(View.INVISIBLE);
    }
}
