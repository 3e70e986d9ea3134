/*
 * Holds game-wide static state and computes combat numbers from the shared hero and a Monster.
 * getDamageTaken and getPlayerDamage feed getDamageLossTotal, and a few monster ids change attack
 * or defense. The class also tiles bitmaps, fills text panels, prices the gold shop and keeps the
 * saved-game flag file.
 */
package com.ss.game2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ss.a.tiles.GameState;
import com.ss.a.tiles.HighScores;
import com.ss.a.tiles.Monster;
import com.ss.a.tiles.PlayerState;
import com.ss.manager.GameActivity;
import com.ss.manager.ListItem;
import com.ss.manager.TextPanel;
import com.ss.utils.GameUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

/**
 * 游戏公共数据及战斗数值计算
 */
public final class GameUtil {
	/**
	 * Both default to 32 in the static block; GameInitializer replaces them with a size derived
	 * from the screen.
	 */
	public static int tileWidth, tileHeight;
	public static final GameState hero = new GameState();
	public static final PlayerState config = new PlayerState();
	public static final HighScores saveData = new HighScores();
	public static boolean saveFileValid;
	/**
	 * PointsListener writes the latest total here, from the polling thread.
	 */
	public static int points;

	static {
		tileHeight = 32;
		tileWidth = 32;
		saveFileValid = false;
		points = 0;
	}

	/**
	 * Returns monster.attack, except for the special ids: 0x25 uses hero.attack when it exceeds the
	 * monster's defense, and 4 and 5 scale with hero.defense.
	 */
	public static final int getMonsterAttack(final Monster monster) {
		int i = monster.attack;
		if (monster.monsterId == 0x25) {
			if (hero.attack > monster.defense)
				i = hero.attack;
		} else if (monster.monsterId == 4) {
			// With hero.defense 100 this gives 350, so the normal subtraction in getDamageTaken
			// still leaves 250 per hit.
			i = 250 + hero.defense;
		} else if (monster.monsterId == 5) {
			i = 400 + hero.defense;
		}
		return i;
	}

	/**
	 * Returns -1 when the per-hit value is 0, and 0 when one hit suffices or nothing is lost.
	 * Otherwise it multiplies by the rounds survived: life 100, hit 30 and loss 10 give 99/30 = 3
	 * rounds, so 30.
	 */
	public static final int getDamageLossTotal(final Monster monster) {
		int i = 0;
		int j = getDamageTaken(monster);
		int k = monster.hitCount * j;
		int m = getPlayerDamage(monster);
		if ((hero.job == 3) && (hero.jobTier >= 2))
			m <<= 1;
		// A result of -1 means the hero deals no damage. If m reaches the monster's life, the
		// monster dies on the first hit and the loss stays 0.
		if (m <= 0)
			i = -1;
		else if ((k > 0) && (m < monster.life))
			i = k * ((-1 + monster.life) / m);
		return i;
	}

	/**
	 * Subtracts hero.defense (halved when status is 1, weak) and floors at 0. With ignoresDefense it
	 * skips the subtraction and instead halves when the hero holds item 14, except for monster 17.
	 */
	public static final int getDamageTaken(final Monster monster) {
		int j = hero.defense;
		if (hero.status == 1)
			j >>= 1;
		int k = getMonsterAttack(monster);
		if (monster.ignoresDefense) {
			// Attack 120 against defense 50 costs 70 per hit. When defense is ignored it costs
			// 120, or 60 while item 14 is held, unless the monster is 17.
			if ((hero.hasItem((byte) 14)) && (monster.monsterId != 17))
				k >>= 1;
		} else {
			k -= j;
		}
		return k < 0 ? 0 : k;
	}

	/**
	 * Takes hero.attack (halved when status is 1, weak) minus getMonsterDefense, never below 0.
	 */
	public static final int getPlayerDamage(final Monster monster) {
		int i = hero.attack;
		if (hero.status == 1)
			i >>= 1;
		int j = i - getMonsterDefense(monster);
		if (j < 0)
			j = 0;
		return j;
	}

	public static final int getMonsterDefense(final Monster monster) {
		int k = monster.defense;
		// Monster 0x1f raises its defense to one below hero.attack, so an unweakened hero with
		// attack 200 deals exactly 1, and a weakened one deals 0.
		if ((monster.monsterId == 0x1f) && (hero.attack > monster.defense))
			k = -1 + hero.attack;
		return k;
	}

	public static final int getExpReward(final Monster monster) {
		return monster.experience;
	}

	public static final int getGoldReward(final Monster monster) {
		return monster.gold;
	}

	public static final void drawTiled(final Bitmap bitmap, final int x,
			final int y, final int width, final int height, final Canvas canvas,
			final Paint paint) {
		// Resets alpha first, so a fade left on the shared paint does not dim the tiles.
		paint.setAlpha(0xff);
		final int imageWidth = bitmap.getWidth();
		final int imageHeight = bitmap.getHeight();
		// Uses ceiling division: a width of 100 with 32-pixel images gives 99 / 32 + 1 = 4
		// columns, 128 pixels wide with no clipping. A width of 0 still yields one column.
		final int i_cx = (width - 1) / imageWidth + 1;
		final int i_cy = (height - 1) / imageHeight + 1;
		int v_x = x;
		for (int i = 0; i < i_cx; ++i) {
			int v_y = y;
			for (int j = 0; j < i_cy; ++j) {
				canvas.drawBitmap(bitmap, v_x, v_y, paint);
				v_y += imageHeight;
			}
			v_x += imageWidth;
		}
	}

	public static final void parseMessages(final String text, final TextPanel panel) {
		panel.reset(false);
		// StringTokenizer skips empty tokens, so blank lines add nothing.
		final StringTokenizer tokenizer = new StringTokenizer(text,
				"\n");
		while (true) {
			if (!tokenizer.hasMoreElements()) {
				panel.layout();
				return;
			}
			ListItem[] items = GameUtils.parseColoredText(tokenizer
					.nextToken(), Color.YELLOW, Color.WHITE,
					panel.font);
			if ((items != null) && (items.length > 0)) {
				for (int i = 0; i < items.length; ++i) {
					panel.addLine(items[i]);
				}
				// The break goes only after a line that produced items, and only when more text
				// follows.
				if (tokenizer.hasMoreElements()) {
					panel.addLine(ListItem.lineBreak());
				}
			}
		}
	}

	public static final int getGoldShopPrice() {
		int i;
		if (config.goldShopUpgraded)
			i = 50;
		else
			i = 20;
		// Gives 20 + purchaseCount, or 50 + 2 × purchaseCount once goldShopUpgraded is set; 10
		// gives 30 or 70.
		int j = i + (config.goldShopUpgraded ? 2 : 1) * config.purchaseCount;
		return j;
	}

	public static final boolean readSaveFlag() {
		// 读取保存游戏
		GameActivity _gameActivity = GameActivity.getInstance();
		// The file holds four bytes: byte 0 is an index into the same buffer, and the flag is the
		// byte it points to.
		File _file = new File(_gameActivity.getFilesDir() + File.separator
				+ "sol");
		if (_file.exists()) {
			FileInputStream _fis = null;

			try {
				_fis = new FileInputStream(_file);
				byte[] buffer = new byte[4];
				_fis.read(buffer);
				// [2, 0, 1, 0], as writeSaveFlag writes it, reads as valid. A short file leaves
				// zeros, so index 0 points at itself and reads false. An index outside 0..3
				// throws, is caught and leaves the field unchanged, as does a missing file.
				saveFileValid = buffer[buffer[0]] != 0 ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (_fis != null)
						_fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return saveFileValid;
	}

	public static final void writeSaveFlag() {
		// Set before writing, so the flag is true in memory even if the write fails.
		saveFileValid = true;

		// 保存游戏
		GameActivity _gameActivity = GameActivity.getInstance();
		File _file = new File(_gameActivity.getFilesDir() + File.separator
				+ "sol");
		if (_file.exists()) {
			_file.delete();
		}

		FileOutputStream _fos = null;
		try {
			_file.createNewFile();
			_fos = new FileOutputStream(_file);
			byte[] buffer = new byte[4];
			// This produces [2, 0, 1, 0]: index 2 in byte 0, and flag 1 at position 2.
			buffer[0] = 2;
			buffer[buffer[0]] = 1;
			_fos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (_fos != null) {
					_fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static final String getAppTitle() {
		return GameActivity.getInstance().getResources().getString(
				2131034112);
	}

	/**
	 * 开始更新
	 */
	public static final void startUpdate(boolean autoPopup) {
		// 不限于wifi环境下更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(autoPopup);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(GameActivity.getInstance());
	}
}
