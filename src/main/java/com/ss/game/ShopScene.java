/*
 * Offers four stacked buttons in a reusable dialog. Three of them take one key of a colour from
 * the hero and give back a fixed amount of gold. Each trade checks that the hero's item count for
 * that key is above zero, adds the gold, removes the key, refreshes the map status and confirms
 * with a message and a sound. The fourth button closes the dialog.
 */
package com.ss.game;

import com.ss.game2.GameUtil;
import com.ss.game2.SoundPlayer;
import com.ss.manager.Dialog2;
import com.ss.manager.GameView;
import com.ss.manager.Widget;

public final class ShopScene extends Dialog2 {
    private static ShopScene instance;
    private Widget yellowKeyButton;
    private Widget blueKeyButton;
    private Widget redKeyButton;
    private Widget leaveButton;

    private ShopScene() {
        super(true);
        super.setTiming(0, 0);
        int screenWidth = GameView.getScreenWidth();
        int screenHeight = GameView.getScreenHeight();
        this.yellowKeyButton = new MenuButton(this, "黄钥匙$10");
        int gap = this.yellowKeyButton.height >> 1;
        // The shift binds last, so this is (screen height - 4 heights - 3 gaps) / 2; with a 480 px
        // screen and 40 px buttons, gap is 20 and startY is (480 - 160 - 60) / 2 = 130, which
        // centres the stack vertically.
        int startY = screenHeight - (this.yellowKeyButton.height << 2) - gap * 3 >> 1;
        // Every button reuses this x, so all four line up in a centred column.
        this.yellowKeyButton.setPosition(screenWidth - this.yellowKeyButton.width >> 1, startY);
        this.addChild(this.yellowKeyButton);
        this.blueKeyButton = new MenuButton(this, "蓝钥匙$40");
        this.blueKeyButton.setPosition(this.yellowKeyButton.posX, this.yellowKeyButton.screenY + gap);
        this.addChild(this.blueKeyButton);
        this.redKeyButton = new MenuButton(this, "红钥匙$250");
        this.redKeyButton.setPosition(this.yellowKeyButton.posX, this.blueKeyButton.screenY + gap);
        this.addChild(this.redKeyButton);
        this.leaveButton = new MenuButton(this, "离开");
        this.leaveButton.setPosition(this.yellowKeyButton.posX, gap + this.redKeyButton.screenY);
        this.addChild(this.leaveButton);
    }

    public static final ShopScene getInstance() {
        if (instance == null) {
            instance = new ShopScene();
        }
        return instance;
    }

    @Override
    protected final void onWidgetClicked(Widget child) {
        super.onWidgetClicked(child);
        MapScreen mapScreen = MapScreen.getInstance();
        if (child == this.yellowKeyButton) {
            // Item slots 0, 1 and 2 hold the yellow, blue and red keys; an empty slot only shows a
            // message and changes nothing.
            if (GameUtil.hero.itemCounts[0] <= 0) {
                GameView.getInstance().showMessage("您没有[黄钥匙]");
            } else {
                // Gold is added before consumeItem and both happen before updateStatusLabels, so
                // the status bar shows the new gold and key count together.
                GameUtil.hero.gold += 10;
                GameUtil.hero.consumeItem(0);
                mapScreen.updateStatusLabels();
                GameView.getInstance().showMessage("金币+[10]");
                SoundPlayer.playBuy();
            }
        } else if (child == this.blueKeyButton) {
            if (GameUtil.hero.itemCounts[1] <= 0) {
                GameView.getInstance().showMessage("您没有[蓝钥匙]");
            } else {
                GameUtil.hero.gold += 40;
                GameUtil.hero.consumeItem(1);
                mapScreen.updateStatusLabels();
                GameView.getInstance().showMessage("金币+[40]");
                SoundPlayer.playBuy();
            }
        } else if (child == this.redKeyButton) {
            if (GameUtil.hero.itemCounts[2] <= 0) {
                GameView.getInstance().showMessage("您没有[红钥匙]");
            } else {
                GameUtil.hero.gold += 250;
                GameUtil.hero.consumeItem(2);
                mapScreen.updateStatusLabels();
                GameView.getInstance().showMessage("金币+[250]");
                SoundPlayer.playBuy();
            }
        } else if (child == this.leaveButton) {
            this.pop();
        }
    }
}
