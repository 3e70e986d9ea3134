/*
 * Hosts the game as one full-screen activity and passes lifecycle and back-key events to the
 * GameView singleton. onCreate stores the static instance and the AppConnect object and sets up
 * the window. It then builds a GameView sized to the display with a GameInitializer listener, and
 * starts the bitmap cleaner. Back presses go through finish, which closes the activity only when
 * the view does not handle the key. exitGame is the path that ends the process.
 */
package com.ss.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.valnonix.webview.AppConnect;
import com.ss.game2.GameInitializer;
import com.umeng.analytics.MobclickAgent;

public class GameActivity extends Activity {

	/**
	 * Set in onCreate and null before it, so getInstance is only usable once the activity has been
	 * created.
	 */
	private static GameActivity instance;

	public static final GameActivity getInstance() {
		return instance;
	}

	public final void exitGame() {
		GameView.getInstance().onStart();

		// The view's onStart runs and the AppConnect object is finalized before the process is
		// killed.
		AppConnect.getInstance(this).finalize();

		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Reached only if killProcess throws or returns before the process dies.
		super.finish();
	}
	
	@Override
	public final void finish() {
		// The view returns true when it consumed back; only otherwise does the base finish close
		// the activity.
		if (!GameView.getInstance().handleBack()) {
			super.finish();
		}
	}

	/**
	 * The platform no longer finishes the activity on back by itself, so the back key is handed
	 * to finish, the game's back path.
	 */
	@Override
	public final void onBackPressed() {
		finish();
	}

	private static AppConnect appConnect;

	public static final AppConnect getAppConnect() {
		return appConnect;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 友盟错误分析
		com.umeng.analytics.MobclickAgent.onError(this);

		appConnect = AppConnect.getInstance(this);
		appConnect.setPointsCache(false);

		instance = this;
		skipResume = true;

		getSystemService(Context.AUDIO_SERVICE);

		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must come before setContentView below, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Display display = getWindowManager().getDefaultDisplay();

		// The display size in pixels is passed to GameView as both of its size pairs.
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// 创建游戏的视图
		GameView view = new GameView(this, 40, 
				screenWidth, screenHeight, screenWidth, screenHeight);
		view.setListener(new GameInitializer());
		setContentView(view);
		// Focus lets the view receive key events.
		view.requestFocus();
		
		// 打开图片 垃圾收集器
		BitmapCache.startCleaner(true);
	}

	// 首次 onResume 紧随 onCreate，此时不需要恢复游戏
	private boolean skipResume;

	@Override
	public final void onPause() {
		super.onPause();
		com.ss.manager.GameView.getInstance().onPause();
		
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (skipResume) {
			skipResume = false;
		} else {
			com.ss.manager.GameView.getInstance().onResume();
		}
		
		// 友盟统计
		MobclickAgent.onResume(this);
	}
	
}
