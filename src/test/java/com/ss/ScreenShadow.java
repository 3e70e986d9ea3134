package com.ss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ss.manager.GameView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's screen: the surface holder's canvas draws into a bitmap, and each posted frame is
 * kept as the frame last shown.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {
	private final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return screen;
	}

	public static class Screen extends FakeSurfaceHolder {
		private Bitmap back;
		private Bitmap shown;

		@Override
		public Canvas lockCanvas() {
			if (back == null) {
				back = Bitmap.createBitmap(GameView.getScreenWidth(), GameView.getScreenHeight(),
						Bitmap.Config.ARGB_8888);
			}
			return new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			shown = back.copy(Bitmap.Config.ARGB_8888, false);
		}

		/** The frame the game last drew, or null before its first frame. */
		public synchronized Bitmap lastFrame() {
			return shown;
		}
	}
}
