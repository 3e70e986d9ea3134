/*
 * A confirm dialog centered on the map area, reached through getInstance, whose OK and cancel
 * buttons stack over the map's direction pad. showWithOptions refuses while the dialog is active,
 * loads the message, sets which buttons show and whether OK closes the dialog, then pushes.
 * Entering sets MapScreen.state2 to 4 and exiting sets it to 1. Button clicks and unconsumed taps
 * end in confirmChoice or cancelChoice, which report true or false to the listener.
 */
package com.ss.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.Dialog2;
import com.ss.manager.TextPanel;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;

public final class OptionDialog extends Dialog2 {
	
	private static OptionDialog instance;
	public static final OptionDialog getInstance() {
		if(instance == null) {
			instance = new OptionDialog();
		}
		return instance;
	}
	
	private TextPanel messageView;
	private Widget okButton;
	private Widget cancelButton;
	
	private OptionDialog() {
		super(false);
		super.setTiming(0, 0);
		
		MapScreen mapScreen = MapScreen.getInstance();
		
		int w = (mapScreen.mapRect.width() << 2) / 5;
		messageView = new TextPanel(this, w, TextStyle.ofSize(TextStyle.defaultSize), true, true, 2);
		messageView.setEnabled(false);
		addChild(messageView);
		
		
		okButton = new DialogButton(this, "确定");
		// Two and a half button heights: 40-high buttons give 100, so on a 160-high pad the OK
		// button sits 30 below the pad's top.
		int totalHeight = (okButton.height << 1) + (okButton.height >> 1);
		Widget statusIcon = mapScreen.directionPad;
		okButton.setPosition(statusIcon.posX + ((statusIcon.width - okButton.width) >> 1), statusIcon.posY + ((statusIcon.height - totalHeight) >> 1));
		addChild(okButton);


		cancelButton = new DialogButton(this, "取消");
		// Cancel sits half a button below OK's screenY, in the same column.
		cancelButton.setPosition(okButton.posX, okButton.screenY + (cancelButton.height >> 1));
		addChild(cancelButton);
		
	}
	
	@Override
	protected final void draw(Canvas canvas, Paint paint) {
	}
	
	private StateListener callback;
	private boolean confirmed;
	private boolean cancelled;
	
	
	private final void confirmChoice() {
		// When confirmed is false, OK reports true but leaves the dialog up and keeps the
		// listener, so the listener can fire again.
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
		// OK always shows and always closes the dialog; cancelabel only decides whether the cancel
		// button shows.
		return showWithOptions(message, true, cancelabel, true, true, callback);
	}
	
	public final boolean showWithOptions(String message, boolean okBtn, boolean cancelBtn, boolean confirm, boolean cancel, StateListener callback) {
		if(super.isActive()) {
			return false;
		}
		
		confirmed = confirm;
		cancelled = true;
		this.callback = callback;
		
		GameUtil.parseMessages(message, messageView);
		MapScreen mapScreen = MapScreen.getInstance();
		int posX = mapScreen.mapRect.centerX();
		int posY = mapScreen.mapRect.centerY() - (messageView.height >> 1);
		messageView.setPosition(posX, posY);
		messageView.fadeIn();
		
		okButton.visible = okBtn;
		cancelButton.visible = cancelBtn;
		
		push();
		
		return true;
	}
	
	@Override
	protected final void onEnter() {
		super.onEnter();
		MapScreen mapScreen = MapScreen.getInstance();
		mapScreen.state2 = 4;
	}
	
	@Override
	public final boolean onTouch(int id, int x, int y) {
		boolean result = super.onTouch(id, x, y);
		
		if(result == false) {
			if(id == 0) {
				// An unconsumed tap from pointer 0 acts as the only visible button; when both show
				// cancel wins, and when neither shows nothing happens.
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
	protected final void onExit() {
		super.onExit();
		MapScreen mapScreen = MapScreen.getInstance();
		mapScreen.state2 = 1;
	}
	
	@Override
	public final boolean canHandleBack() {
		return true;
	}
}
