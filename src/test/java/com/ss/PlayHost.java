package com.ss;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game as a person would: reads commands, one per line, from the file named by the
 * system property "play" (standard input when it is "-"), and runs each on the started game.
 * tap X Y, drag X1 Y1 X2 Y2, hold X Y MS, back, pause, resume, wait MS, shot FILE.png, quit.
 */
public class PlayHost extends GameHost {
	@Override
	protected void beforeStart() {
		ShadowLog.stream = System.out;
	}

	@Test
	public void play() throws Exception {
		String source = System.getProperty("play", "-");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				source.equals("-") ? System.in : new FileInputStream(source), StandardCharsets.UTF_8))) {
			idle(500);
			String line;
			while ((line = in.readLine()) != null) {
				String[] a = line.trim().split("\\s+");
				if (a[0].isEmpty() || a[0].startsWith("#")) {
					continue;
				}
				System.out.println("> " + line.trim());
				if (a[0].equals("quit")) {
					break;
				}
				run(a);
				idle(100);
			}
		}
	}

	private void run(String[] a) throws Exception {
		switch (a[0]) {
		case "tap":
			tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			break;
		case "drag": {
			int x1 = Integer.parseInt(a[1]), y1 = Integer.parseInt(a[2]);
			int x2 = Integer.parseInt(a[3]), y2 = Integer.parseInt(a[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 10; i++) {
				idle(20);
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			}
			touch(MotionEvent.ACTION_UP, x2, y2);
			break;
		}
		case "hold":
			touch(MotionEvent.ACTION_DOWN, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			idle(Long.parseLong(a[3]));
			touch(MotionEvent.ACTION_UP, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			break;
		case "back":
			back();
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		case "wait":
			idle(Long.parseLong(a[1]));
			break;
		case "shot": {
			idle(100);
			Bitmap frame = screen.lastFrame();
			if (frame == null) {
				System.out.println("no frame drawn yet");
				break;
			}
			try (FileOutputStream out = new FileOutputStream(a[1])) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote " + a[1]);
			break;
		}
		default:
			System.out.println("unknown command: " + a[0]);
		}
	}
}
