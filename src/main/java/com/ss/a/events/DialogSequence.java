/*
 * Plays a list of lines through the shared OptionDialog. show stores the lines and the listener,
 * then shows the first line; each time the dialog answers, the next line is shown. When the lines
 * run out, the stored listener is called once with true. There is one shared instance, so calling
 * show again replaces any sequence still running.
 */
package com.ss.a.events;

import com.ss.game.OptionDialog;
import com.ss.game.StateListener;

/**
 * Shows lines one after another in OptionDialog, then calls the listener, if any, with true.
 */
public final class DialogSequence implements StateListener {
	private static DialogSequence instance;

	private String[] lines;
	private int next;
	private StateListener listener;

	private DialogSequence() {
	}

	public static final DialogSequence getInstance() {
		if (instance == null) {
			instance = new DialogSequence();
		}
		return instance;
	}

	public final void show(String[] lines, StateListener listener) {
		this.lines = lines;
		this.listener = listener;
		next = 0;
		showNext();
	}

	@Override
	public final void onStateChanged(boolean stopped) {
		showNext();
	}

	private void showNext() {
		// An empty array skips the dialog and calls the listener at once.
		if (next < lines.length) {
			OptionDialog.getInstance().show(lines[next++], true, false, this);
		} else {
			// The listener is cleared before it is called, so it cannot run twice, and a listener
			// that starts a new sequence keeps the listener it set.
			StateListener done = listener;
			listener = null;
			if (done != null) {
				done.onStateChanged(true);
			}
		}
	}
}
