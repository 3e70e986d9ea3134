/*
 * In-game dialog, built once, that stacks five buttons centred on screen: resume, save, load, help
 * and leave. Save writes the hero's stats and item counts, the tiles of every floor from
 * minFloorReached to maxFloorReached, the play time and the story flags to the private file "xmt0"
 * in a fixed byte order. Load hands off to MapScreen.loadGame, help pushes StrategyScreen on top,
 * and the last button clears every page above the bottom one.
 */
package com.ss.game;

import android.content.Context;

import com.ss.game2.GameUtil;
import com.ss.a.tiles.DoorTile;
import com.ss.a.tiles.EquipTile;
import com.ss.a.tiles.GameState;
import com.ss.a.tiles.GoodsTile;
import com.ss.a.tiles.MapLoader;
import com.ss.a.tiles.Monster;
import com.ss.a.tiles.NpcTile;
import com.ss.a.tiles.PlayerState;
import com.ss.a.tiles.RoadTile;
import com.ss.a.tiles.ShopTile;
import com.ss.a.tiles.StairTile;
import com.ss.a.tiles.Tile;
import com.ss.a.tiles.WallTile;
import com.ss.manager.Dialog2;
import com.ss.manager.GameActivity;
import com.ss.manager.GameView;
import com.ss.manager.Widget;
import com.ss.utils.GameUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Singleton dialog with five stacked buttons, each handled by one branch of onWidgetClicked.
 */
public final class MainMenu extends Dialog2
{
	/**
	 * onWidgetClicked matches these by identity to pick the action.
	 */
	private Widget continueButton;
	private Widget saveButton;
	private Widget loadButton;
	private Widget helpButton;
	private Widget menuButton;
	
	/**
	 * Created lazily, so the button layout uses the screen size at the first getInstance call.
	 */
	private static MainMenu instance;
	
	private MainMenu()
	{
		super(true);
		super.setTiming(0, 0);
		
		int screenWidth = GameView.getScreenWidth();
		int screenHeight = GameView.getScreenHeight();
		
		continueButton = new MenuButton(this, "继续游戏");
		// The gap between buttons is half a button height, and the stack of five buttons plus four
		// gaps is centred vertically: for screen height 800 and button height 80, dy is 40 and y
		// is (800 - 400 - 160) / 2 = 120.
		int dy = continueButton.height >> 1;
		int y = (screenHeight - continueButton.height * 5 - (dy << 2)) >> 1;
		continueButton.setPosition((screenWidth - continueButton.width) >> 1, y);
		addChild(continueButton);
		
		saveButton = new MenuButton(this, "保存游戏");
		// Each later button sits one gap below the bottom edge of the one before and shares the
		// first button's x.
		saveButton.setPosition(continueButton.posX, continueButton.screenY + dy);
		addChild(saveButton);
		
		loadButton = new MenuButton(this, "读取游戏");
		loadButton.setPosition(continueButton.posX, saveButton.screenY + dy);
		addChild(loadButton);
		
		helpButton = new MenuButton(this, "游戏帮助");
		helpButton.setPosition(continueButton.posX, loadButton.screenY + dy);
		addChild(helpButton);
		
		menuButton = new MenuButton(this, "回主菜单");
		menuButton.setPosition(continueButton.posX, helpButton.screenY + dy);
		addChild(menuButton);
	}
	
	public static final MainMenu getInstance()
	{
		if (instance == null)
			instance = new MainMenu();
		return instance;
	}
	
	@Override
	protected final void onWidgetClicked(Widget child)
	{
		super.onWidgetClicked(child);
		
		if (child == continueButton)
			pop();
		
		else if (child == saveButton)
		{
			try
			{
				MapScreen game = MapScreen.getInstance();
				FileOutputStream fos = GameActivity.getInstance().openFileOutput("xmt0", Context.MODE_PRIVATE);
				GameState player = GameUtil.hero;
				// One 4-byte buffer is reused for each int field; each write emits all four bytes.
				byte[] ba = new byte[4]; // int存放缓冲区
				
				// player info
				// int * 11
				GameUtils.intToBytesInto(player.job, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.jobTier, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.life, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.attack, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.defense, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.agility, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.gold, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.experience, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.level, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.status, ba, 0, 4);
				fos.write(ba);
				GameUtils.intToBytesInto(player.criticalChance, ba, 0, 4);
				fos.write(ba);
				// byte * 2
				fos.write(player.column);
				fos.write(player.row);
				// One byte per item; the array length itself is not stored.
				for (int i = 0; i < player.itemCounts.length; ++i)
				{
					fos.write(player.itemCounts[i]);
				}
				
				// map
				fos.write(game.minFloorReached);
				fos.write(game.maxFloorReached);
				fos.write(game.floor);
				for (int i = game.minFloorReached; i <= game.maxFloorReached; ++i)
				{
					MapLoader map = game.maps[i];
					if (map != null)
					{
						// map exists
						fos.write(0);
						fos.write(map.width);
						fos.write(map.height);
						// tiles
						Tile t;
						byte type;
						// Tiles go row by row. Each writes its type byte and then one byte
						// specific to its class; a type outside 0 to 8 writes only the type byte.
						for (byte r = 0; r < map.height; ++r)
						{
							for (byte c = 0; c < map.width; ++c)
							{
								t = map.tiles[r][c];
								type = t.type;
								
								fos.write(type);
								// Each cast relies on the tile's type code matching its class.
								switch (type)
								{
								case 0:
									fos.write(((RoadTile) t).variant);
									break;

								case 1:
									fos.write(((StairTile) t).kind);
									break;

								case 2:
									fos.write(((WallTile) t).kind);
									break;

								case 3:
									fos.write(((Monster) t).monsterId);
									break;

								case 4:
									fos.write(((GoodsTile) t).variant);
									break;
									
								case 5:
									fos.write(((DoorTile) t).variant);
									break;
									
								case 6:
									fos.write(((NpcTile) t).npcId);
									break;
									
								case 7:
									fos.write(((EquipTile) t).variant);
									break;
									
								case 8:
									fos.write(((ShopTile) t).variant);
									break;
								}
							}
						}
					}
					else
						fos.write(-1);
				}
				
				// playedTime 游戏时间(秒)
				fos.write(GameUtils.intToBytes((int) (game.playTime / 1000L), 4));
				
				// After the play time (seconds as 4 bytes) come the config's level byte, a 4-byte
				// purchase count, and then one byte per flag or stage in this exact order, with
				// booleans written as 1 or 0.
				PlayerState ps = GameUtil.config;
				fos.write(ps.level);
				byte[] ib = new byte[4];
				GameUtils.intToBytesInto(ps.purchaseCount, ib, 0, 4);
				fos.write(ib);
				fos.write(ps.goldShopUpgraded ? 1 : 0);
				fos.write(ps.expShopUpgraded ? 1 : 0);
				fos.write(ps.openingStoryPending ? 1 : 0);
				fos.write(ps.entranceHintShown ? 1 : 0);
				fos.write(ps.undergroundPassageOpened ? 1 : 0);
				fos.write(ps.treasureQuestStage);
				fos.write(ps.floor45DialogShown ? 1 : 0);
				fos.write(ps.appraisalStage);
				fos.write(ps.secretPassageOpened ? 1 : 0);
				fos.write(ps.floor50DialogShown ? 1 : 0);
				fos.write(ps.hasDivineSwordProof ? 1 : 0);
				fos.write(ps.hasAnyDoor ? 1 : 0);
				fos.write(ps.secretPassageHintStage);
				fos.write(ps.floor0DialogShown ? 1 : 0);
				fos.write(ps.hasAmulet ? 1 : 0);
				fos.write(ps.hasMirror ? 1 : 0);
				fos.write(ps.hasCoinBag ? 1 : 0);
				fos.write(ps.hasBook ? 1 : 0);
				
				if (fos != null)
					fos.close();
				// The save flag, the success message and closing the dialog happen only when every
				// write succeeded; any IOException goes to the failure message, and the dialog
				// stays open.
				GameUtil.writeSaveFlag();

				// Game saved
				GameView.getInstance().showMessage("保存游戏完毕");
				pop();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				GameView.getInstance().showMessage("保存游戏失败");
			}
		}
		
		else if (child == loadButton)
		{
			try
			{
				// FileNotFoundException is caught before IOException because it is a subclass, so
				// a missing save file gets its own message.
				MapScreen.getInstance().loadGame();
				pop();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				GameView.getInstance().showMessage("没有游戏存档");
			}
			catch (IOException e)
			{
				e.printStackTrace();
				GameView.getInstance().showMessage("读取游戏失败");
			}
		}
		
		else if (child == helpButton)
		{
			// The help page is pushed above this dialog, which stays underneath.
			StrategyScreen.getInstance().push();
		}
		
		else if (child == menuButton)
		{
			GameView.getInstance().clearPagesAbove(0);
		}
	}
}
