package com.ss.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.manager.Page;

/**
 * Shows the hero portrait inside a square that shrinks each frame and triggers the monster's hit
 * when it closes. BattleScene reads the countdown to decide whether a tap counters.
 */
final class TargetFrame extends PortraitSprite {
    /**
     * Frames left until the monster hits; it is also the distance in pixels from the portrait to
     * the square's edge.
     */
    int countdown;
    private BattleScene battle;

    public TargetFrame(BattleScene owner, Page page) {
        super(page);
        this.battle = owner;
        this.resetCountdown();
    }

    public final void resetCountdown() {
        // Starting at the tile width means the square begins one tile width out from each edge of
        // the portrait.
        this.countdown = this.width;
    }

    @Override
    public final void update(long now, boolean fading, boolean fadingIn, float fadeProgress) {
        super.update(now, fading, fadingIn, fadeProgress);
        // It drops by one on each update, so the frame rate sets the timing; at zero the monster
        // attacks, and checkBattleEnd calls resetCountdown, so the count starts again.
        --this.countdown;
        if (this.countdown <= 0) {
            this.battle.monsterAttack();
        }
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        // The four lines form the portrait's bounds pushed out by the countdown on every side;
        // with a countdown of 32 the square sits 32 px outside the portrait, and it meets the
        // edges as the count nears 0.
        super.drawSelf(canvas, paint);
        paint.setColor(-16776961);
        canvas.drawLine(this.posX - this.countdown, this.posY - this.countdown, this.screenX + this.countdown, this.posY - this.countdown, paint);
        canvas.drawLine(this.posX - this.countdown, this.screenY + this.countdown, this.screenX + this.countdown, this.screenY + this.countdown, paint);
        canvas.drawLine(this.posX - this.countdown, this.posY - this.countdown, this.posX - this.countdown, this.screenY + this.countdown, paint);
        canvas.drawLine(this.screenX + this.countdown, this.posY - this.countdown, this.screenX + this.countdown, this.screenY + this.countdown, paint);
    }
}
