/*
 * Lists the saved completion times as scrolling rows, with one row for each entry in
 * GameUtil.saveData.scores, and gives a back button that closes the list.
 */
package com.ss.game;

import com.ss.game2.GameUtil;
import com.ss.manager.Dialog2;
import com.ss.manager.GameView;
import com.ss.manager.ScrollPanel;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;

public final class TimeSelectScene extends Dialog2 {
    private Widget backButton;

    public TimeSelectScene(final int n) {
        super(true);
        super.setTiming(0, 0);
        final int screenWidth = GameView.getScreenWidth();
        final int screenHeight = GameView.getScreenHeight();
        // This sample row is only measured and is never added: its width centres the scroll panel,
        // and its height sets the panel's top offset and is taken from its height.
        final TimeOption header = new TimeOption(this, "耗时1000秒", false);
        final ScrollPanel scrollPanel = new ScrollPanel(this, TextStyle.defaultSize, screenWidth - header.width >> 1, header.height, screenWidth, screenHeight - header.height);
        // The rows keep the order of the saved array, and there is one row per entry, empty
        // records included.
        final int[] times = GameUtil.saveData.scores;
        for (int i = 0; i < times.length; ++i) {
            final int time = times[i];
            // Integer.MAX_VALUE marks an empty record.
            scrollPanel.addChild((time >= Integer.MAX_VALUE) ? new TimeOption(this, null, false) : ((i == -1) ? new TimeOption(this, "耗时" + time + "秒", true) : new TimeOption(this, "耗时" + time + "秒", false)));
        }
        this.addChild(scrollPanel);
        this.backButton = new DialogButton(this, "返回");
        // The button sits 10 px in from the bottom-right corner and is drawn partly transparent,
        // with alpha 204 of 255.
        this.backButton.setPosition(screenWidth - this.backButton.width - 10, screenHeight - this.backButton.height - 10);
        this.backButton.alpha = 204;
        this.addChild(this.backButton);
    }

    @Override
    protected final void onWidgetClicked(final Widget widget) {
        super.onWidgetClicked(widget);
        if (widget == this.backButton) {
            // Removes every page above index 0 instead of popping just this dialog.
            GameView.getInstance().clearPagesAbove(0);
        }
    }
}
