/*
 * One row of the monster list: the monster's picture on the left, then six read-only labels for
 * name, damage, reward, life, attack and defense in a grid of three columns and two rows. The
 * constructor builds the labels and sizes the row. setPosition lays the labels out from the row's
 * position, update advances the monster, and drawSelf paints the background, then the monster,
 * then the base drawing.
 */
package com.ss.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.a.tiles.Monster;
import com.ss.manager.BitmapCache;
import com.ss.manager.Page;
import com.ss.manager.TextBlock;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;

final class MonsterEntry extends Widget {
	
	private Monster monster;
	
	private TextBlock nameLabel;
	private TextBlock damageLabel;
	private TextBlock rewardLabel;
	private TextBlock hpLabel;
	private TextBlock attackLabel;
	private TextBlock defenseLabel;

	
	public MonsterEntry(BattleScreen dialog, Page parent, Monster monster) {
		super(parent);
		this.monster = monster;
		
		nameLabel = new TextBlock(null, monster.name, -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0, 2, 2, 2);
		nameLabel.setEnabled(false);
		addChild(nameLabel);
		
		int damage = GameUtil.getDamageLossTotal(monster);
		// A negative result from getDamageLossTotal shows the fixed 攻击无效 text in its own colour
		// instead of a number.
		if(damage < 0) {
			damageLabel = new TextBlock(null, "攻击无效", -1, -4144960, TextStyle.ofSize(TextStyle.defaultSize), 0, 2, 2, 2);
		}
		else {
			damageLabel = new TextBlock(null, "掉血" + damage, -1, -2396358, TextStyle.ofSize(TextStyle.defaultSize), 0, 2, 2, 2);
		}
		damageLabel.setEnabled(false);
		addChild(damageLabel);
		
		int gold = GameUtil.getGoldReward(monster);
		int exp = GameUtil.getExpReward(monster);
		rewardLabel = new TextBlock(null, "金币" + gold + ":经验" + exp, -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0, 2, 2, 2);
		rewardLabel.setEnabled(false);
		addChild(rewardLabel);
		
		hpLabel = new TextBlock(null, "生命" + monster.life, -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0, 2, 2, 2);
		hpLabel.setEnabled(false);
		addChild(hpLabel);
		
		attackLabel = new TextBlock(null, "攻击" + monster.attack, -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0, 2, 2, 2);
		attackLabel.setEnabled(false);
		addChild(attackLabel);
		
		defenseLabel = new TextBlock(null, "防御" + monster.defense, -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0, 2, 2, 2);
		defenseLabel.setEnabled(false);
		addChild(defenseLabel);
		
		this.width = MapScreen.getInstance().mapRect.width();
		// The height fits two label rows plus 6 but never drops below one tile: 20-high labels
		// give 46, while 12-high labels give 30, which is raised to tileHeight.
		int h = 6 + (nameLabel.height << 1);
		if(h <= GameUtil.tileHeight) {
			this.height = GameUtil.tileHeight;
		}
		else {
			this.height = h;
		}
	}
	
	@Override
	public final void setPosition(int posX, int posY) {
		super.setPosition(posX, posY);
		// Splits the width right of the tile into three columns: a 480-wide row with 32-wide tiles
		// gives 149, and the name starts half a column (74) past the tile.
		int rank = (width - GameUtil.tileWidth) / 3;
		nameLabel.setPosition(posX + GameUtil.tileWidth + (rank >> 1), posY + 2);
		damageLabel.setPosition(nameLabel.posX + rank, nameLabel.posY);
		rewardLabel.setPosition(damageLabel.posX + rank, nameLabel.posY);
		// The second row is placed from nameLabel.screenY, so the first row has to be positioned
		// first; its labels reuse the first row's columns.
		hpLabel.setPosition(nameLabel.posX, nameLabel.screenY + 2);
		attackLabel.setPosition(damageLabel.posX, hpLabel.posY);
		defenseLabel.setPosition(rewardLabel.posX, hpLabel.posY);
	}
	
	@Override
	public final void update(long now, boolean fading, boolean fadingIn, float fadeProgress) {
		super.update(now, fading, fadingIn, fadeProgress);
		// The monster's frames follow the same clock as the widget.
		monster.update(now);
	}
	
	@Override
	public final void drawSelf(Canvas c, Paint p) {
		// The background is requested at the row's size and is skipped when it does not load.
		Bitmap b = BitmapCache.loadAssetBitmap("monsterBg.png", width, height);
		if(b != null) {
			c.drawBitmap(b, posX, posY, p);
		}
		monster.draw(posX + 1, posY + 2, c, p);
		super.drawSelf(c, p);
	}
}
