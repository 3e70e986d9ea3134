/*
 * Starts the game once the drawing surface exists, and pauses or resumes shared services.
 * onSurfaceCreated sizes the tiles, loads saved high scores and the save flag, loads resources and
 * shows the main menu. It then starts a points polling thread and posts a delayed config refresh.
 * onPause and onResume switch sound, the update thread and view updates off or on.
 */
package com.ss.game2;

import android.os.Handler;

import com.ss.game.MainMenuScreen;
import com.ss.game.magictower.xinxinmota.R;
import com.ss.a.tiles.HighScores;
import com.ss.manager.GameActivity;
import com.ss.manager.GameView;
import com.ss.manager.Stage;
import com.ss.utils.GameUtils;
import com.ss.utils.SoundManager;
import com.ss.utils.UpdateThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 游戏初始化
 */
public final class GameInitializer implements Stage {

	@Override
	public final void onSurfaceCreated() {
		// 获取游戏画面的宽度
		final int w = GameView.getScreenWidth();
		final int h = GameView.getScreenHeight();
		// Tiles are square, sized at the shorter screen side divided by 11: a 480 × 800 screen
		// gives 43.
		if (w > h) {
			GameUtil.tileHeight = GameUtil.tileWidth = h / 11;
		} else {
			GameUtil.tileWidth = GameUtil.tileHeight = w / 11;
		}

		// 打开最高排名文件
		try {
			HighScores _data = GameUtil.saveData;
			GameActivity _gameActivity = GameActivity.getInstance();
			File _file = new File(_gameActivity.getFilesDir()
					+ File.separator + "xr");
			if (_file.exists()) {
				FileInputStream _fis = new FileInputStream(_file);
				// The file holds one count byte followed by that many 4-byte ints; slots from
				// count up to 9 are set to 0.
				int _count = _fis.read();
				byte[] _buffer = new byte[4];
				for (int _i = 0; _i < _count; ++_i) {
					_fis.read(_buffer);
					_data.scores[_i] = GameUtils.bytesToInt(_buffer, 0,
							_buffer.length);
				}
				for (int _i = _count; _i < 9; ++_i) {
					_data.scores[_i] = 0;
				}
				_fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		R.getInstance().load();
		// 读取是否保存了游戏
		GameUtil.readSaveFlag();
		new MainMenuScreen().push();
		
		// 启动更新金币数量的线程
		Thread _thread = new Thread(new PointsPoller(this));
		_thread.start();

		// 使用Handler在10seconds（10秒）后执行操作
		Handler h2 = new DelayedConfigHandler(this);
		h2.sendEmptyMessageDelayed(0, 10 * 1000);
	}

	@Override
	public final boolean onPause() {
		final SoundManager sndMgr = SoundManager.getInstance();
		sndMgr.setEnabled(false);
		GameView.getInstance().pauseUpdates();
		// 更新线程
		UpdateThread.pause();
		return true;
	}

	@Override
	public final boolean onResume() {
		// Reverses onPause: sound first, then the update thread, then view updates.
		final SoundManager sndMgr = SoundManager.getInstance();
		sndMgr.setEnabled(true);
		// 更新线程
		UpdateThread.wakeUp();
		GameView.getInstance().resumeUpdates();
		return true;
	}
}
