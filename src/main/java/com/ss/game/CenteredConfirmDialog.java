/*
 * A yes/no dialog centered on the screen, reached through getInstance. show refuses while the
 * dialog is already active, loads the message, makes both buttons visible and pushes. The OK and
 * cancel buttons, or an unconsumed tap, route to confirmChoice or cancelChoice, which pop the
 * dialog, drop the listener and then report true or false to it.
 */
package com.ss.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.Dialog2;
import com.ss.manager.GameView;
import com.ss.manager.TextPanel;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;

public final class CenteredConfirmDialog extends Dialog2 {
private static CenteredConfirmDialog instance;
	
	public static final CenteredConfirmDialog getInstance() {
		if(instance == null) {
			instance = new CenteredConfirmDialog();
		}
		return instance;
	}
	
	private TextPanel messageView;
	private Widget okButton;
	private Widget cancelButton;
	
	private CenteredConfirmDialog() {
		super(false);
		super.setTiming(0, 0);
		
		int sw = GameView.getScreenWidth();
		int sh = GameView.getScreenHeight();
		
		// The message width is four fifths of the screen: an 800-wide screen gives 640.
		int w = (sw << 2) / 5;
		messageView = new TextPanel(this, w, TextStyle.ofSize(TextStyle.defaultSize), true, true, 2);
		messageView.setEnabled(false);
		addChild(messageView);
		
		cancelButton = new DialogButton(this, "取消");
		cancelButton.setPosition(sw - cancelButton.width - 10, sh - cancelButton.height - 10);
		addChild(cancelButton);
		
		okButton = new DialogButton(this, "确定");
		// OK sits above cancel with half a button of gap: 40-high buttons put it 60 above cancel's
		// top.
		okButton.setPosition(cancelButton.posX, cancelButton.posY - okButton.height - (okButton.height >> 1));
		addChild(okButton);
		
	}
	
	@Override
	protected final void draw(Canvas canvas, Paint paint) {
	}
	
	private StateListener callback;
	private boolean confirmed;
	private boolean cancelled;
	
	
	private final void confirmChoice() {
		// The listener is read into a local first, so it is still called after the field is
		// cleared; the pop happens before the call.
		StateListener cb = callback;
		if(confirmed) {
			pop();
			callback = null;
		}
		if(cb != null) {
			cb.onStateChanged(true);
		}
	}
	
	private final void cancelChoice() {
		StateListener cb = callback;
		if(cancelled) {
			pop();
			callback = null;
		}
		if(cb != null) {
			cb.onStateChanged(false);
		}
	}
	
	@Override
	protected final void onWidgetClicked(Widget widget) {
		super.onWidgetClicked(widget);
		
		if(widget == okButton) {
			confirmChoice();
		}
		else if(widget == cancelButton) {
			cancelChoice();
		}
	}
	
	public final boolean show(String message, boolean isVoice, boolean cancelabel, StateListener callback) {
		if(super.isActive()) {
			return false;
		}
		
		// With both flags true, either choice closes the dialog.
		this.confirmed = true;
		this.cancelled = true;
		this.callback = callback;
		
		GameUtil.parseMessages(message, messageView);
		
		int sw = GameView.getScreenWidth();
		int sh = GameView.getScreenHeight();
		
		int posX = sw >> 1;
		// Centers the message vertically: a 480-high screen and a 100-high message give y 190.
		int posY = (sh - messageView.height) >> 1;
		messageView.setPosition(posX, posY);
		messageView.fadeIn();
		
		
		okButton.visible = true;
		cancelButton.visible = true;
		
		super.push();
		
		return true;
	}
	
	
	@Override
	public final boolean onTouch(int id, int x, int y) {
		boolean result = super.onTouch(id, x, y);
		
		if(result == false) {
			if(id == 0) {
				// A tap from pointer 0 that no child consumed picks the only visible button; when
				// both are visible cancel wins, so after show a tap elsewhere cancels.
				if(okButton.visible != cancelButton.visible) {
					if(okButton.visible) {
						confirmChoice();
					}
					else {
						cancelChoice();
					}
				}
				else {
					if(cancelButton.visible) {
						cancelChoice();
					}
					else if(okButton.visible) {
						confirmChoice();
					}
				}
			}
		}
		
		return result;
	}
	
	@Override
	public final boolean canHandleBack() {
		return true;
	}
}
