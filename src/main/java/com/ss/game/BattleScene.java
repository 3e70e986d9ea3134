/*
 * Runs a timed battle between the hero and one monster as a single reusable dialog that sits over
 * the map. startBattle copies the monster, fixes the damage per monster hit, fills the labels and
 * pushes the dialog. From then on the TargetFrame countdown and the player's taps call
 * monsterAttack or applyDamage, and checkBattleEnd follows each hit. checkBattleEnd gives the
 * rewards, clears the monster's tile or reports a death, then refreshes the HP labels, updates the
 * map status and restarts the countdown. Hero stats are read from and written to GameUtil.hero, so
 * the map's status labels must be refreshed after every hit.
 */
package com.ss.game;

import android.graphics.Rect;

import com.ss.animation.AttackAnimation;
import com.ss.animation.DamageDigitsAnimation;
import com.ss.game2.GameUtil;
import com.ss.game2.SoundPlayer;
import com.ss.a.events.TileEventHandler;
import com.ss.a.tiles.Monster;
import com.ss.manager.Dialog2;
import com.ss.manager.GameView;
import com.ss.manager.TextBlock;
import com.ss.manager.TextPanel;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;

public final class BattleScene extends Dialog2 {
    /**
     * One scene is built on first use and reused for every battle, so each field below is
     * overwritten by startBattle rather than rebuilt.
     */
    private static BattleScene instance;
    private Monster monster;
    /**
     * Damage the hero takes per monster hit, computed once in startBattle from the monster on the
     * map.
     */
    private int damage;
    private PortraitSprite monsterSprite;
    private TextBlock monsterNameLabel;
    private TextBlock specialLabel;
    private TextBlock monsterHpLabel;
    private TextBlock monsterAtkLabel;
    private TextBlock monsterDefLabel;
    private TextBlock monsterAgiLabel;
    private TextBlock rewardLabel;
    private TargetFrame heroFrame;
    private TextBlock heroNameLabel;
    private TextBlock heroHpLabel;
    private TextBlock heroAtkLabel;
    private TextBlock heroDefLabel;
    private TextBlock heroAgiLabel;
    private TextPanel hintPanel;
    private Widget retreatButton;

    /**
     * Lays every widget out once against the map rect, so the positions never change between
     * battles; the texts set here only size the labels until refreshLabels replaces them.
     */
    private BattleScene() {
        super(true);
        super.setTiming(0, 0);
        MapScreen mapScreen = MapScreen.getInstance();
        Rect mapRect = mapScreen.mapRect;
        TextStyle style = TextStyle.ofSize(TextStyle.defaultSize);
        this.monsterSprite = new PortraitSprite(this);
        this.addChild(this.monsterSprite);
        this.monsterNameLabel = new TextBlock(this, "怪物", -1, -1, style, 2);
        this.addChild(this.monsterNameLabel);
        this.specialLabel = new TextBlock(this, "特殊", -1, -13479728, style, 2);
        this.addChild(this.specialLabel);
        this.monsterHpLabel = new TextBlock(this, "生命 1000", -1, -2396358, style, 0);
        this.addChild(this.monsterHpLabel);
        this.monsterAtkLabel = new TextBlock(this, "攻击 1000", -1, -1, style, 0);
        this.addChild(this.monsterAtkLabel);
        this.monsterDefLabel = new TextBlock(this, "防御 1000", -1, -1, style, 0);
        this.addChild(this.monsterDefLabel);
        this.monsterAgiLabel = new TextBlock(this, "敏捷 100", -1, -1, style, 0);
        this.addChild(this.monsterAgiLabel);
        this.rewardLabel = new TextBlock(this, "金币 1000, 经验 1000", -1, -256, style, 0);
        this.addChild(this.rewardLabel);
        this.heroFrame = new TargetFrame(this, this);
        this.addChild(this.heroFrame);
        this.heroNameLabel = new TextBlock(this, "英雄", -1, -1, style, 2);
        this.addChild(this.heroNameLabel);
        this.heroHpLabel = new TextBlock(this, "生命 1000", -1, -2396358, style, 0);
        this.addChild(this.heroHpLabel);
        this.heroAtkLabel = new TextBlock(this, "攻击 1000", -1, -1, style, 0);
        this.addChild(this.heroAtkLabel);
        this.heroDefLabel = new TextBlock(this, "防御 1000", -1, -1, style, 0);
        this.addChild(this.heroDefLabel);
        this.heroAgiLabel = new TextBlock(this, "敏捷 100", -1, -1, style, 0);
        this.addChild(this.heroAgiLabel);
        int centerX = mapRect.centerX();
        int centerY = mapRect.centerY();
        // Spacing is half the font size; with size 20, gap is 10 and topY = centerY - 100 - 40 -
        // 20 = centerY - 160, which puts the five monster rows above the map centre.
        int gap = style.getSize() / 2;
        int topY = centerY - style.getSize() * 5 - (gap << 2) - style.getSize();
        // The portrait sits left of centre, moved further left by two font sizes and half the
        // attack label's width so the stat column lands near the middle.
        this.monsterSprite.setPosition(centerX - this.monsterSprite.width - (style.getSize() << 1) - (this.monsterAtkLabel.width >> 1), topY);
        this.monsterNameLabel.setPosition(this.monsterSprite.posX + (this.monsterSprite.width >> 1), this.monsterSprite.screenY + gap);
        this.specialLabel.setPosition(this.monsterSprite.posX + (this.monsterSprite.width >> 1), this.monsterNameLabel.screenY + gap);
        this.monsterHpLabel.setPosition(this.monsterSprite.screenX + style.getSize() * 3, topY);
        int atkY = this.monsterHpLabel.height + gap + topY;
        this.monsterAtkLabel.setPosition(this.monsterHpLabel.posX, atkY);
        int defY = atkY + (this.monsterAtkLabel.height + gap);
        this.monsterDefLabel.setPosition(this.monsterHpLabel.posX, defY);
        int agiY = defY + (this.monsterDefLabel.height + gap);
        this.monsterAgiLabel.setPosition(this.monsterHpLabel.posX, agiY);
        int rewardY = agiY + (this.monsterAgiLabel.height + gap);
        this.rewardLabel.setPosition(this.monsterHpLabel.posX, rewardY);
        int rewardHeight = this.rewardLabel.height;
        // The hero block starts one font size below the map centre, mirroring the monster block
        // above it.
        int heroStartY = style.getSize() + centerY;
        this.heroHpLabel.setPosition(this.rewardLabel.posX, heroStartY);
        int heroAtkY = heroStartY + (this.heroHpLabel.height + gap);
        this.heroAtkLabel.setPosition(this.heroHpLabel.posX, heroAtkY);
        int heroDefY = heroAtkY + (this.heroAtkLabel.height + gap);
        this.heroDefLabel.setPosition(this.heroHpLabel.posX, heroDefY);
        int heroAgiY = heroDefY + (this.heroDefLabel.height + gap);
        this.heroAgiLabel.setPosition(this.heroHpLabel.posX, heroAgiY);
        int heroAgiHeight = this.heroAgiLabel.height;
        this.heroFrame.setPosition(this.heroHpLabel.screenX + (style.getSize() << 1), this.heroHpLabel.posY);
        this.heroNameLabel.setPosition(this.heroFrame.posX + (this.heroFrame.width >> 1), gap + this.heroFrame.screenY);
        this.hintPanel = new TextPanel(this, -1, style, true, false, 2);
        GameUtil.parseMessages("当框框[将要]套住英雄时[点击]屏幕，可以反击", this.hintPanel);
        this.hintPanel.setEnabled(false);
        // The hint is centred on screen width and placed below the hero agility label; it is
        // disabled, so it shows text but does not take clicks.
        this.hintPanel.setPosition(GameView.getScreenWidth() >> 1, this.heroAgiLabel.screenY + style.getSize());
        this.addChild(this.hintPanel);
        this.retreatButton = new DialogButton(this, "撤退");
        // The band is two and a half button heights; with a 40 px button it is 100 px, and the
        // button is centred on it inside the direction pad's area.
        int retreatHeight = (this.retreatButton.height << 1) + (this.retreatButton.height >> 1);
        Widget status = mapScreen.directionPad;
        // Subtraction binds tighter than the shift, so this is (pad width - button width) / 2,
        // which centres the button horizontally on the pad.
        int retreatX = status.posX + (status.width - this.retreatButton.width >> 1);
        int statusY = status.posY;
        this.retreatButton.setPosition(retreatX, (status.height - retreatHeight >> 1) + statusY);
        this.addChild(this.retreatButton);
        // Only the retreat button stays enabled; taps elsewhere fall through to onTouch, which
        // turns them into attacks.
        for (int index = this.getChildCount() - 1; index >= 0; --index) {
            Widget child = this.getChild(index);
            if (child != this.retreatButton) {
                child.setEnabled(false);
            }
        }
    }

    /**
     * With true, loads both images and every stat for a new battle; with false, rewrites only the
     * two HP labels, the only values a hit changes.
     */
    private final void refreshLabels(boolean showMonster) {
        if (showMonster) {
            String path = "monster/" + (int) this.monster.monsterId + "_0.png";
            this.monsterSprite.setImagePath(path);
            this.monsterNameLabel.setText(this.monster.name);
            this.specialLabel.setText("特殊:" + this.monster.specialAbility);
            this.monsterAtkLabel.setText("攻击 " + GameUtil.getMonsterAttack(this.monster));
            this.monsterDefLabel.setText("防御 " + GameUtil.getMonsterDefense(this.monster));
            this.monsterAgiLabel.setText("敏捷 " + this.monster.agility);
            this.rewardLabel.setText("金币 " + GameUtil.getGoldReward(this.monster) + ", 经验 " + GameUtil.getExpReward(this.monster));
            String heroPath = "hero/" + GameUtil.hero.job + "_2_0.png";
            this.heroFrame.setImagePath(heroPath);
            this.heroNameLabel.setText("英雄");
            this.heroAtkLabel.setText("攻击 " + GameUtil.hero.attack);
            this.heroDefLabel.setText("防御 " + GameUtil.hero.defense);
            this.heroAgiLabel.setText("敏捷 " + GameUtil.hero.agility);
        }
        this.monsterHpLabel.setText("生命 " + this.monster.life);
        this.heroHpLabel.setText("生命 " + GameUtil.hero.life);
    }

    /**
     * Negative amounts are clamped to 0, so a hit never heals; the HP labels are not updated here,
     * and callers follow it with checkBattleEnd to do that.
     */
    private final void applyDamage(boolean onMonster, int amount) {
        if (amount < 0) {
            amount = 0;
        }
        SoundPlayer.playAttack();
        if (onMonster) {
            this.monster.life -= amount;
        } else {
            GameUtil.hero.life -= amount;
        }
        // Both effects are anchored half a tile into the target's portrait, with the damage digits
        // placed at the portrait's top edge.
        AttackAnimation attackAnim = new AttackAnimation();
        if (onMonster) {
            attackAnim.setPosition(this.monsterSprite.posX + (GameUtil.tileWidth >> 1), this.monsterSprite.posY + (GameUtil.tileHeight >> 1));
        } else {
            attackAnim.setPosition(this.heroFrame.posX + (GameUtil.tileWidth >> 1), this.heroFrame.posY + (GameUtil.tileHeight >> 1));
        }
        addEffect(attackAnim);
        DamageDigitsAnimation digitsAnim = new DamageDigitsAnimation(false, amount);
        if (onMonster) {
            digitsAnim.setPosition(this.monsterSprite.posX + (GameUtil.tileWidth >> 1), this.monsterSprite.posY);
        } else {
            digitsAnim.setPosition(this.heroFrame.posX + (GameUtil.tileWidth >> 1), this.heroFrame.posY);
        }
        addEffect(digitsAnim);
    }

    public static final BattleScene getInstance() {
        if (instance == null) {
            instance = new BattleScene();
        }
        return instance;
    }

    /**
     * Called by TargetFrame when its countdown runs out, and by onTouch when a tap comes too
     * early.
     */
    final void monsterAttack() {
        this.applyDamage(false, this.damage);
        this.checkBattleEnd();
    }

    /**
     * The monster's death is checked before the hero's, so if both reach zero in one hit the hero
     * wins.
     */
    private final void checkBattleEnd() {
        MapScreen mapScreen = MapScreen.getInstance();
        if (this.monster.life <= 0) {
            int gold = GameUtil.getGoldReward(this.monster);
            int exp = GameUtil.getExpReward(this.monster);
            // Gold and experience come from the same GameUtil reward functions that filled the
            // reward label, so the shown and granted values match.
            GameUtil.hero.gold += gold;
            GameUtil.hero.experience += exp;
            mapScreen.showMessageNow("金币+[" + gold + "],经验+[" + exp + "]");
            // Uses the row and column copied in startBattle to turn the monster's tile back into
            // road.
            mapScreen.setRoad(this.monster.column, this.monster.row);
            mapScreen.directionPad.clearSelection();
            this.pop();
            // Runs after pop so the tile event fires with the battle dialog already gone.
            TileEventHandler.getInstance().handleTileEvent(this.monster);
        } else if (GameUtil.hero.life <= 0) {
            this.pop();
            mapScreen.handleDeath();
        }
        // Runs in every case, including after pop, so the labels, the map status and the countdown
        // are always left in step with the new life values.
        this.refreshLabels(false);
        mapScreen.updateStatusLabels();
        this.heroFrame.resetCountdown();
    }

    /**
     * Ignored while a battle is already showing, so a second trigger cannot replace the monster
     * mid-fight.
     */
    public final void startBattle(Monster target) {
        if (!this.isActive()) {
            this.damage = GameUtil.getDamageTaken(target);
            // A fresh Monster is built from the id, so life lost in battle is taken from this copy
            // and not from the target passed in.
            this.monster = new Monster(target.monsterId);
            this.monster.column = target.column;
            this.monster.row = target.row;
            // Restarted before push so the new battle gets a full countdown instead of the
            // leftover one from the last fight.
            this.heroFrame.resetCountdown();
            this.refreshLabels(true);
            this.clearEffects();
            this.push();
        }
    }

    @Override
    protected final void onWidgetClicked(Widget child) {
        super.onWidgetClicked(child);
        if (child == this.retreatButton) {
            this.canHandleBack();
        }
    }

    @Override
    protected final void onEnter() {
        super.onEnter();
        // Map state is set to 3 while the battle shows and back to 1 in onExit.
        MapScreen.getInstance().state2 = 3;
    }

    @Override
    public final boolean onTouch(int action, int x, int y) {
        boolean handled = super.onTouch(action, x, y);
        // Only a press (action 0) that no enabled child handled is treated as an attack.
        if (!handled && action == 0) {
            // A tap just before the frame closes on the hero counter-attacks.
            if (this.heroFrame.countdown <= 5) {
                // A successful counter deals a fixed 1 point to the monster.
                this.applyDamage(true, 1);
                this.checkBattleEnd();
            } else {
                this.monsterAttack();
            }
        }
        return handled;
    }

    @Override
    protected final void onExit() {
        super.onExit();
        MapScreen.getInstance().state2 = 1;
    }

    @Override
    public final boolean canHandleBack() {
        // Retreat resets the map view and closes the battle with no rewards and no damage; the
        // monster on the map is left unchanged.
        MapScreen.getInstance().mapView.reset();
        this.pop();
        return true;
    }
}
