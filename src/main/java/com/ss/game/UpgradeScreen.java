/*
 * Lets the hero spend experience on level, attack or defense through three stacked menu buttons,
 * with a back button at the bottom right. updateLabels sets the upgraded flag on floor 18, writes
 * the captions for the current tier and pushes the single instance. onEnter sets MapScreen.state2
 * to 5 and onExit sets it to 1. A click charges the tier's price, applies the gain and refreshes
 * the map's status labels.
 */
package com.ss.game;

import com.ss.game2.GameUtil;
import com.ss.game2.SoundPlayer;
import com.ss.manager.Dialog2;
import com.ss.manager.GameView;
import com.ss.manager.Widget;

public final class UpgradeScreen extends Dialog2 {

	private static UpgradeScreen instance;
	public static final UpgradeScreen getInstance() {
		if(instance == null) {
			instance = new UpgradeScreen();
		}
		return instance;
	}
	
	private MenuButton levelButton;
	private MenuButton attackButton;
	private MenuButton defenseButton;
	
	private Widget backButton;
	
	private UpgradeScreen() {
		super(false);
		super.setTiming(0, 0);
		
		int sw = GameView.getScreenWidth();
		int sh = GameView.getScreenHeight();
		
		levelButton = new MenuButton(this, "");
		int margin = levelButton.height >> 1;
		// Centers three buttons with two half-height gaps: 60-high buttons on a 480-high screen
		// give a margin of 30 and a startY of 120.
		int startY = (sh - levelButton.height * 3 - (margin << 1)) >> 1;
		levelButton.setPosition((sw - levelButton.width) >> 1, startY);
		addChild(levelButton);
		
		attackButton = new MenuButton(this, "");
		// Each button sits one margin below the previous button's screenY.
		attackButton.setPosition(levelButton.posX, levelButton.screenY + margin);
		addChild(attackButton);
		
		defenseButton = new MenuButton(this, "");
		defenseButton.setPosition(levelButton.posX, attackButton.screenY + margin);
		addChild(defenseButton);
		
		backButton = new DialogButton(this, "返回");
		backButton.setPosition(sw - backButton.width - 10, sh - backButton.height - 10);
		addChild(backButton);
	}
	
	@Override
	protected final void onWidgetClicked(Widget widget) {
		super.onWidgetClicked(widget);
		
		if(widget == backButton) {
			pop();
			return;
		}
		
		int price = 0;
		// Level costs 70, or 190 once upgraded; the attack and defense buttons cost 20, or 50 once
		// upgraded.
		if(GameUtil.config.expShopUpgraded == false) {
			if(widget == levelButton) {
				price = 70;
			}
			else {
				price = 20;
			}
		}
		else {
			if(widget == levelButton) {
				price = 190;
			}
			else {
				price = 50;
			}
		}
		
		// A hero short of the price is refused. Otherwise the price is deducted and the labels
		// refreshed before the matching stat gain is applied below.
		if(GameUtil.hero.experience < price) {
			GameView.getInstance().showMessage("您没有[" + price + "]点经验");
			return;
		}
		GameUtil.hero.experience -= price;
		MapScreen mapScreen = MapScreen.getInstance();
		mapScreen.updateStatusLabels();
		
		if(widget == levelButton) {
			// Example: with 100 experience before the upgrade, buying a level leaves 30 experience
			// and adds 1 level, 400 life and 5 each to attack and defense.
			if(GameUtil.config.expShopUpgraded == false) {
				GameUtil.hero.level += 1;
				GameUtil.hero.life += 400;
				GameUtil.hero.attack += 5;
				GameUtil.hero.defense += 5;
			}
			else {
				GameUtil.hero.level += 3;
				GameUtil.hero.life += 1200;
				GameUtil.hero.attack += 15;
				GameUtil.hero.defense += 15;
			}
		}
		else if(widget == attackButton) {
			if(GameUtil.config.expShopUpgraded == false) {
				GameUtil.hero.attack += 1;
			}
			else {
				GameUtil.hero.attack += 3;
			}
		}
		else if(widget == defenseButton) {
			if(GameUtil.config.expShopUpgraded == false) {
				GameUtil.hero.defense += 2;
			}
			else {
				GameUtil.hero.defense += 5;
			}
		}
		else {
			return;
		}
		
		// The labels are refreshed again so they show the new stats, and then the purchase sound
		// plays.
		mapScreen.updateStatusLabels();
		SoundPlayer.playBuy();
	}
	
	@Override
	protected final void onEnter() {
		super.onEnter();
		MapScreen mapScreen = MapScreen.getInstance();
		mapScreen.state2 = 5;
	}
	
	public final void updateLabels(int floorLevel) {
		// from floor 18 on, upgrades cost and give more
		if(floorLevel == 18 && GameUtil.config.expShopUpgraded == false) {
			GameUtil.config.expShopUpgraded = true;
		}
		
		if(GameUtil.config.expShopUpgraded == false) {
			// These captions have to match the prices and gains in onWidgetClicked.
			levelButton.setText("等级+1(经验70)");
			attackButton.setText("攻击+1(经验20)");
			defenseButton.setText("防御+2(经验20)");
		}
		else {
			levelButton.setText("等级+3(经验190)");
			attackButton.setText("攻击+3(经验50)");
			defenseButton.setText("防御+5(经验50)");
		}
		
		super.push();
	}
	
	@Override
	protected final void onExit() {
		super.onExit();
		MapScreen mapScreen = MapScreen.getInstance();
		mapScreen.state2 = 1;
	}
	
}
