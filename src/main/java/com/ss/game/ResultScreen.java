/*
 * Singleton full-screen dialog that shows the opening story or one of two endings. Callers choose
 * the story with forResult and then push; push rebuilds the content from that choice and, for
 * either ending, records the play time in seconds as a score. Confirm, an unconsumed touch-down
 * and the back key all go through applyResult, which leaves the screen according to the result.
 */
package com.ss.game;

import android.view.MotionEvent;

import com.ss.game2.GameUtil;
import com.ss.game2.ResultType;
import com.ss.manager.Dialog2;
import com.ss.manager.GameView;
import com.ss.manager.TextPanel;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;

/**
 * 剧情界面，显示游戏开场和两种结局的剧情
 */
public final class ResultScreen extends Dialog2 {
	private ResultType result;
	private Widget confirmButton;

	private static ResultScreen instance;

	/**
	 * 返回剧情界面实例
	 * @param result 剧情类型：游戏开场，或者两种结局之一
	 * @return 剧情界面实例
	 */
	public static final ResultScreen forResult(ResultType result) {
		if (instance == null) {
			instance = new ResultScreen();
		}

		// The result is only stored here; the text changes only when push runs, since the content
		// is built there.
		instance.result = result;
		
		return instance;
	}

	private ResultScreen() {
		super(true);
		setTiming(0, 0);

		int sw = GameView.getScreenWidth();
		int sh = GameView.getScreenHeight();
		setSize(sw - 20, sh - 20);
		// With UnknowResult, applyResult does nothing, so the dialog cannot be left until
		// forResult sets a known type.
		result = ResultType.UnknowResult;

		confirmButton = new DialogButton(this, "确定");
		// Alpha 204 of 255 leaves the button about 80 percent opaque.
		confirmButton.alpha = 204;
		confirmButton.setPosition(sw - 10 - confirmButton.width, sh
				- 10 - confirmButton.height);
	}

	/**
	 * 依据剧情类型离开本界面：结局时回到最底层页面；开场时关闭本界面
	 */
	private final void applyResult() {
		if (result == ResultType.FalseGongZhuResult
				|| result == ResultType.TrueGongZhuResult) {
			// Endings drop every page above index 0 in one step instead of popping only this
			// dialog.
			GameView.getInstance().clearPagesAbove(0);
		} else if (result == ResultType.GameStartResult) {
			pop();
		}
	}

	/**
	 * 按键的响应，具体的响应在applyResult方法中
	 */
	@Override
	protected final void onWidgetClicked(Widget child) {
		super.onWidgetClicked(child);
		if (child == confirmButton) {
			applyResult();
		}
	}

	/**
	 * 文本显示相应的剧情，结局时记录通关时间
	 */
	@Override
	public final void push() {
		// Clearing first keeps repeated pushes from stacking old text panels and a second confirm
		// button.
		removeChildren();

		TextPanel textPanel = new TextPanel(this, width,
				TextStyle.ofSize(TextStyle.defaultSize), false, false, 0);
		textPanel.setEnabled(false);
		String message = "";
		int passTime;

		if (result == ResultType.GameStartResult) {
			message = "一天，在和平的国度里出现一群[恶魔]\n"
					+ "他们四处破坏，使得这个国家限于混乱\n"
					+ "不知不觉，接近一般的地方被摧毁\n"
					+ "更不幸的是，该国的[公主]被[恶魔的首领]俯身\n"
					+ "并逃往一个小岛屿上的一座塔。\n"
					+ "为了救公主，国王下令如果有人能救回公主\n"
					+ "可获巨额[重酬]\n"
					+ "不久，便有大批人去挑战，可惜没有人成功\n"
					+ "这时，出现了一个异国[战士]\n"
					+ "并扬言可在[一个星期]内将公主救出\n"
					+ "而他就是我们的[主角......]";
		} else if (result == ResultType.FalseGongZhuResult) {
			message =
					"这位勇士终于成功将[公主]救了出来...\n"
							+ "魔塔也被[摧毁]了...剩下的只是一堆石头而已...\n"
							+ "不过，却比他预期中花多了两天才完成任务...\n"
							+ "当初的约定，他没有领取任何奖金救离开这个国家了...\n"
							+ "不久，这个国家传出[灭亡]的消息，凶手不知是谁...\n"
							+ "奇怪的是找遍了整个国家都找不到[公主]的尸体...\n"
							+ "究竟是逃走了，还是被毁尸了？没有人知道...\n"
							+ "唯一知道的是，在[魔塔]遗址又有了怪物出没...\n"
							+ "似乎是有[漏网之鱼]...\n"
							+ "无论如何，任务已完成，其他事情都不用去想了...";
			
			// playTime is divided by 1000, e.g. 3725000 becomes 3725; every push of an ending adds
			// another score.
			passTime = (int) (MapScreen.getInstance().playTime / 1000L);
			GameUtil.saveData.addScore(passTime);
			
		} else if (result == ResultType.TrueGongZhuResult) {
			message =
					"这位勇士终于成功将[公主]救了出来...\n"
							+ "魔塔也被[摧毁]，剩下的只是一堆石头而已...\n"
							+ "虽然，却比他预期中花多了两天才完成任务\n"
							+ "不过国王在公主的说服下，[奖金]仍然是给了他\n"
							+ "接过奖金，这位勇士就[离开]这个国家了\n"
							+ "自此以后，再没有人见过他的踪影...\n"
							+ "究竟他是谁？究竟为何而来？至今依然是个谜底\n"
							+ "总之，任务完成，这个国家也一片[和平]的景象...";
			
			passTime = (int) (MapScreen.getInstance().playTime / 1000L);
			GameUtil.saveData.addScore(passTime);
			
		}
		GameUtil.parseMessages(message, textPanel);

		textPanel
				.setPosition(left + ((width - textPanel.width) >> 1), top
						+ ((height - textPanel.height) >> 1));
		addChild(textPanel);

		addChild(confirmButton);

		super.push();
	}

	/**
	 * 触摸未被子控件处理时，按下即离开本界面
	 */
	@Override
	public final boolean onTouch(int action, int x, int y) {
		boolean result = super.onTouch(action, x, y);

		// Only a touch-down that no child consumed leaves here, so a tap on the confirm button
		// does not run applyResult a second time.
		if (!result && action == MotionEvent.ACTION_DOWN) {
			applyResult();
		}

		return result;
	}
	
	/**
	 * 响应系统回退按钮
	 */
	@Override
	public final boolean canHandleBack() {
		// Back is always reported as handled, even for a result that applyResult ignores.
		applyResult();

		return true;
	}
}
