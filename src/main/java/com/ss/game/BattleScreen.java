/*
 * Lists monsters in a scrollable panel over the map area, one MonsterEntry row each, with a back
 * button over the direction pad and a side panel over the side area. populate sorts the array in
 * place by id, rebuilds the rows and pushes the single instance, and a click on the back button or
 * the side panel pops it.
 */
package com.ss.game;

import com.ss.a.tiles.Monster;
import com.ss.manager.Dialog2;
import com.ss.manager.ScrollPanel;
import com.ss.manager.Widget;

public final class BattleScreen extends Dialog2 {

	
	private static BattleScreen instance;
	public static final BattleScreen getInstance() {
		if(instance == null) {
			instance = new BattleScreen();
		}
		return instance;
	}
	
	private Widget backButton;
	
	private ScrollPanel monsterList;
	private Sprite detailPanel;
	
	
	private BattleScreen() {
		super(false);
		setTiming(0, 0);
		
		MapScreen mapScreen = MapScreen.getInstance();
		
		int topX = mapScreen.mapRect.left;
		int topY = mapScreen.mapRect.top;
		int width = mapScreen.mapRect.right;
		int height = mapScreen.mapRect.bottom;
		monsterList = new ScrollPanel(this, 0, topX, topY, width, height);
		addChild(monsterList);
		
		backButton = new DialogButton(this, "返回");
		Widget statusIcon = mapScreen.directionPad;
		// Centers the button on the direction pad: a 100-wide pad and a 60-wide button give an x
		// offset of 20, and the y offset works the same way.
		backButton.setPosition(statusIcon.posX + ((statusIcon.width - backButton.width) >> 1), statusIcon.posY + ((statusIcon.height - backButton.height) >> 1));
		addChild(backButton);
		
		width = mapScreen.sideRect.width();
		height = mapScreen.sideRect.height();
		detailPanel = new Sprite(this, width, height);
		detailPanel.setPosition(mapScreen.sideRect.left, mapScreen.sideRect.top);
		addChild(detailPanel);
	}
	
	@Override
	protected final void onWidgetClicked(Widget widget) {
		super.onWidgetClicked(widget);
		
		if(widget == backButton) {
			pop();
		}
		else if(widget == detailPanel) {
			pop();
		}
	}
	
	public final void populate(Monster[] monsters) {
		// bubble sort by monster id
		final int HACK_MAX_SORT = monsters.length;
		// Bubble sort by id; a pass with no swap ends it early.
		for(int i = HACK_MAX_SORT; i >= 0; i--) {
			boolean sorted = true;
			for(int j = 1; j < i; j++) {
				Monster ts = monsters[j - 1];
				Monster ms = monsters[j];
				if(ts.monsterId > ms.monsterId) {
					monsters[j - 1] = ms;
					monsters[j] = ts;
					sorted = false;
				}
			}
			if(sorted == true) {
				break;
			}
		}
		monsterList.clearChildren();
		// Holds the previous row's id and starts at -1; because the array is sorted, repeated ids
		// produce only one row.
		byte id = -1;
		for(int i = 0; i < monsters.length; i++) {
			Monster m = monsters[i];
			// Ids 42, 43 and 44 get a fresh Monster built from the id alone in place of the given
			// instance.
			if(m.monsterId == 42 || m.monsterId == 43 || m.monsterId == 44) {
				m = new Monster(m.monsterId);
			}
			
			if(m.monsterId == id) {
				continue;
			}
			
			int posX = monsterList.posX;
			int posY = monsterList.posY;
			int num = monsterList.getChildCount();
			MonsterEntry entry = new MonsterEntry(this, this, m);
			// Rows stack by child count: with 40-high rows, the third row (num 2) sits 80 below
			// the list's top.
			entry.setPosition(posX, posY + entry.height * num);
			monsterList.addChild(entry);
			
			id = m.monsterId;
		}
		
		super.push();
	}
}
