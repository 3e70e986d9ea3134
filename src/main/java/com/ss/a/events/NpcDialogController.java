/*
 * Routes a tap on an NPC to dialogue, shops and rewards, and holds the small gold, item, stair and
 * job helpers those rewards use. onInteract first clears the direction pad and resets the map
 * view, records the NPC in target, and then branches on npcId and then floor. Several branches
 * read or advance progress counters in GameUtil.config, or test the hero's job, tier, level and
 * items, before picking a message. Follow-up work is handed to a callback object built from this
 * controller and, in most branches, the current MapScreen; a null callback means the dialog only
 * shows text. The static helpers change the hero and map directly and refresh the screen.
 */
package com.ss.a.events;

import com.ss.a.tiles.NpcTile;
import com.ss.a.tiles.StairTile;
import com.ss.game.ItemShopScene;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ShopScene;
import com.ss.game2.GameUtil;

/**
 * Shared singleton that routes NPC interactions by npcId, then by floor. The same floor means
 * different things under different npcIds, e.g. 7 is a hint under npcId 2 and a quest step under
 * npcId 3.
 */
public final class NpcDialogController {
	/**
	 * Created on the first getInstance call and reused by all later calls; the private constructor
	 * keeps other classes from making a second one.
	 */
	private static NpcDialogController instance;
	private NpcDialogController() {}
	public static NpcDialogController getInstance() {
		if(instance == null) {
			instance = new NpcDialogController();
		}
		return instance;
	}
	/**
	 * The NPC of the most recent interaction. It is package-private and is replaced at the start
	 * of every onInteract, so it stays valid after the call returns and until the next tap.
	 */
	NpcTile target;
	/**
	 * Unknown npcId or floor values fall through to default and show nothing. The status and
	 * map view are still reset.
	 */
	public final void onInteract(NpcTile npc, int x, int y, int floor) {
		MapScreen mapScreen = MapScreen.getInstance();
		// Both resets run before any branching, so even an unmatched npcId or floor leaves the pad
		// cleared and the view reset.
		mapScreen.directionPad.clearSelection();
		mapScreen.mapView.reset();
		// Set before the switch, so every branch, including those that show nothing, replaces the
		// previous NPC.
		target = npc;
		switch (npc.npcId) {
		case 0:
			{
				MapScreen currentMapScreen = MapScreen.getInstance();
				switch (floor) {
				case 23:
					{
						// treasureQuestStage moves one step per visit: 0 goes to 1 and opens the
						// secret passage, and 1 goes to 2 only once hero.job is no longer 0.
						// Example: at stage 1 with job 0, the generic encouragement shows and the
						// stage stays 1.
						if (GameUtil.config.treasureQuestStage == 0) {
							GameUtil.config.treasureQuestStage = 1;
							GameUtil.config.secretPassageOpened = true;
							String[] display = new String[3];
							display[0] = "稀客呢～是来救[公主]吧？但这里往后的怪物会变得[更强]，以你现在的[实力]，是绝对赢不了的！";
							display[1] = "是吗？那怎么办？";
							display[2] = "嗯～～我还是建议你到[17楼取宝物]，我已经帮你开通了暗道，拿到宝物后你的[力量]就会大增，到时候再来找我～";
							DialogSequence.getInstance().show(display, null);
						} else if (GameUtil.config.treasureQuestStage == 1 && GameUtil.hero.job != 0) {
							// The stage is written before the dialogue starts, so a second tap
							// made during or after it reaches the generic line and never reruns
							// the reward.
							GameUtil.config.treasureQuestStage = 2;
							String[] display = new String[2];
							display[0] = "我拿到！[力量]真的增加不少！谢谢你！";
							display[1] = "不用谢～当你救回了[公主]后才谢～那么，加油吧！";
							// Gets the MapScreen fetched at the top of this case, the same
							// singleton as mapScreen.
							DialogSequence.getInstance().show(display, new TreasureReturnCallback(this, currentMapScreen));
						}
						else {
							OptionDialog.getInstance().show("加油吧！要是你救不了[公主]的话，我不会放过你的～", true, false, null);
						}
						
					}
					break;
				default:
					break;
				}
			}
			break;
		case 1:
			// Floor 0 and floor 53 attach different ending callbacks to the same NPC.
			switch (floor) {
			case 0:
				{
					String[] display = new String[3];
					display[0] = "是[公主]？";
					display[1] = "你是来救我吗？太好了，我们走吧！[回国]后我一定要爸爸打赏你";
					display[2] = "是[真正]的公主！太好了！我们走吧！";
					// The ending callbacks receive only the controller, not a MapScreen.
					DialogSequence.getInstance().show(display, new FalseEndingCallback(this));
				}
				break;
			case 53:
				{
					String[] display = new String[4];
					display[0] = "太好了，[终于]有人来到。星期过得很辛苦呢...";
					display[1] = "不用怕！我是来[救]你的！";
					display[2] = "([昏倒])";
					display[3] = "看来一切都[结束]了，公主的身体似乎很[虚弱]，还是先[逃]出这里吧";
					DialogSequence.getInstance().show(display, new TrueEndingCallback(this));
				}
				break;
			default:
				break;
			}
			break;
		case 4:
		{
			MapScreen currentMapScreen = MapScreen.getInstance();
			switch (floor) {
			// Floors 25 and 27 behave the same.
			case 25:
			case 27:
				// The offer needs both the flag to be unset and item 20 to be held; failing either
				// opens the item shop. This branch never sets the flag itself, so after the
				// callback runs the NPC behaves as a shop.
				if (!GameUtil.config.undergroundPassageOpened && GameUtil.hero.hasItem(20)) {
					String display = "这不是我的[锤头]吗？谢谢你替找回来，让我替你打开通往[地下]的[通道]吧";
					OptionDialog.getInstance().show(display, true, false, new UndergroundPassageCallback(this, currentMapScreen));
				}else {
					ItemShopScene.getInstance().push();
				}
				break;
			default:
				break;
			}
		}
			break;
		case 2:
		{
			MapScreen currentMapScreen = MapScreen.getInstance();
			switch (floor) {
			case 39:
				{
					// appraisalStage 0 gives the introduction and moves to 1. At stage 1 the items
					// are tested in the order 24, 25, 26, and the first one held picks the
					// callback. Example: holding both 25 and 26 gives the branch for 25. Stage 2,
					// or stage 1 with none of these items, falls to the last else.
					if (GameUtil.config.appraisalStage == 0) {
						GameUtil.config.appraisalStage = 1;
						String[] display = new String[5];
						display[0] = "啊！你的[剑]！你的[盾]！全是古董呢！";
						display[1] = "你懂[鉴定]的么?";
						display[2] = "这简单的东西怎会难倒我！";
						display[3] = "啊！我有东西给你鉴定，你等我一下！";
						display[4] = "随时欢迎";
						DialogSequence.getInstance().show(display, null);
					} else if (GameUtil.config.appraisalStage == 1 && GameUtil.hero.hasItem(24)) {
						GameUtil.config.appraisalStage = 2;
						String[] display = new String[4];
						display[0] = "老伯，请你看看这个";
						display[1] = "嗯...是一颗珍贵的钻石...还有...！！错不了了！是[贤者之证]！";
						display[2] = "[贤者之证]！？";
						display[3] = "对！有了它你就可以将对手的[攻击]化成你的[体力]，虽然出现机会不高，但它还有附加能力，有一定机会令你再[战斗后]恢复少量体力";
						DialogSequence.getInstance().show(display, new BecomeVirtuousCallback(this));
					} else if (GameUtil.config.appraisalStage == 1 && GameUtil.hero.hasItem(25)){
						GameUtil.config.appraisalStage = 2;
						String[] display = new String[4];
						display[0] = "老伯，请你看看这个";
						display[1] = "哦！是黑珍珠！不用看了！是[霸者之证]！";
						display[2] = "[霸者之证]？那是什么？";
						display[3] = "你知道的真少嘛～只要拥有它，你就可以[反弹]对手的[攻击]，使它也同时受伤，出现机会颇高，要好好活用呢！";
						DialogSequence.getInstance().show(display, new BecomeTyrantCallback(this));
					} else if (GameUtil.config.appraisalStage == 1 && GameUtil.hero.hasItem(26)){
						GameUtil.config.appraisalStage = 2;
						String[] display = new String[4];
						display[0] = "老伯，请你看看这个";
						display[1] = "嗯...这红宝石...这形状...错不了！是[勇者之证]！";
						display[2] = "勇...[勇者之证]！？";
						display[3] = "没错！有了这个再配合[增幅器]，你的[攻击次数]就会上升，对于战斗十分有利的啊！";
						DialogSequence.getInstance().show(display, new BecomeBraveCallback(this));
					} else {
						String msg = "怎样，不是有东西要[鉴定]吗？";
						OptionDialog.getInstance().show(msg, true, false, null);
					}
				}
				break;
			case 6:
				{
					// Floors 6, 7, 8, 14, 17, 24, 26, 50, 3 and 4 show one fixed hint with no
					// callback and change no state.
					String msg = "这里完后开始会出现一些懂得[状态攻击]的怪物，骷髅会使你[衰弱]，蝙蝠和丧尸会使你[中毒]";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 7:
				{
					String msg = "那些[剑王]的攻击很快，一回合可以作[多次攻击]，如果你有[霸者之证]，对付他们会比较容易";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 8:
				{
					String msg = "你的[回避力]会直接影响到[贤者之证]发挥功效的机会";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 11:
				{
					// hasAnyDoor picks between the paid refill offer and a plain hint; the payment
					// itself is left to the callback.
					if (GameUtil.config.hasAnyDoor) {
						String msg = "[$150]可以补充一次[随意门]，需要吗？";
						OptionDialog.getInstance().showWithOptions(msg, true, true, false, true, new Coin150Callback(this, currentMapScreen));
					} else {
						String msg = "听说有种宝物可以把[墙]变成[门]";
						OptionDialog.getInstance().show(msg, true, false, null);
					}
				}
				break;
			case 14:
				{
					String msg = "每一个[章]只能安装一个适合的[增幅器]，而它们均各自拥有一种[潜在的能力]，要使出来就要看你够不够运了";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 16:
				{
					String msg = "你的面色好像不太好...我以前当过医生的，要不要替治疗一下？[解毒$200]";
					OptionDialog.getInstance().showWithOptions(msg, true, true, false, true, new Coin200Callback(this, currentMapScreen));
				}
				break;
			case 17:
				{
					String msg = "告诉吧，[霸者之证]对[魔法师]无效的";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 18:
				{
					String msg = "这是[随意门]，送给你吧，你不但可以用它[移除]某些[墙壁]，你还可以移除地上的[溶岩]";
					// No flag is checked here, so the callback is attached on every visit to this
					// NPC on floor 18.
					OptionDialog.getInstance().show(msg, true, false, new PlaceStairCallback(this, currentMapScreen));
				}
				break;
			case 24:
				{
					String msg = "看到[圣水]先不要着急去取，因为你的[体力]越多圣水的效果越明显";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 26:
				{
					String msg = "听说这座塔不止[20层]...但[最高]只能去到20层...真叫人头疼...";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 30:
				{
					String msg = "这个给你...有了这个，就可以看清楚[怪物的能力]...";
					OptionDialog.getInstance().show(msg, true, false, new MirrorRewardCallback(this, currentMapScreen));
				}
				break;
			case 33:
				{
					String msg = "你真了不起，竟然能来到这里！这个给吧";
					OptionDialog.getInstance().show(msg, true, false, new FeatherRewardCallback(this, currentMapScreen));
				}
				break;
			case 44:
				{
					// All three conditions are needed: job 2, tier 2 and level 40 or more.
					// Example: a job 2 hero at tier 1 and level 50 gets the warning line.
					if (GameUtil.hero.job == 2 && GameUtil.hero.jobTier == 2 && GameUtil.hero.level >= 40) {
						String msg = "[100]经验值换[增幅器]，怎样？";
						OptionDialog.getInstance().showWithOptions(msg, true, false, false, true, new ExpCostCallback(this, currentMapScreen));
					} else {
						String msg = "[公主]就在上一层，但听说有恶魔守着，如果[实力不够]千万不要上去";
						OptionDialog.getInstance().show(msg, true, false, null);
					}
				}
				break;
			case 50:
				{
					String msg = "这里是[魔塔]...除了[首五层]是互相连接外，[其余]层数均要由不同的[传送点]传送...";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 3:
				{
					String msg = "这里的四道逻辑门必须用[宝石锄头]打开";
					OptionDialog.getInstance().show(msg, true, false, null);
					break;
				}
			case 4:
				{
					String msg = "你的盾越强，[防御临界值]就越底，当你的剑越强，[攻击临界值]就会越高";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			default:
				break;
			}
		}
			break;
		case 3:
		{
			MapScreen currentMapScreen = MapScreen.getInstance();
			switch (floor) {
			case 7:
				{
					// The passage hint is given only after floor 8 has moved the stage to 1. It
					// then moves to 2, so later visits get the generic line.
					if (GameUtil.config.secretPassageHintStage == 1) {
						GameUtil.config.secretPassageHintStage = 2;
						String msg = "啊，说到[秘密通道]，我记得[10F]是有的，不过要有足够的[随意门]";
						OptionDialog.getInstance().show(msg, true, false, null);
					} else {
						String msg = "你也看到了吧？这里到处都是神的尸体，如果你实力不够的话，还是建议你好好[探索]一下";
						OptionDialog.getInstance().show(msg, true, false, null);
					}
				}
				break;
			case 8:
				{
					// Only moves 0 to 1, so repeat visits never reset a stage that floor 7 has
					// already set to 2.
					if (GameUtil.config.secretPassageHintStage == 0) {
						GameUtil.config.secretPassageHintStage = 1;
					}
					String msg = "我听说[10F]有一条[秘密通道]，但不太确定，因为那里有很多怪物，你试试去问问我哥哥，他在[B18F]";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 9:
				{
					String msg = "[$700]买[魔法护符]吗？";
					OptionDialog.getInstance().showWithOptions(msg, true, true, false, true, new Coin700Callback(this, currentMapScreen));
				}
				break;
			case 11:
				{
					// The tier-three offer is tested first. A qualifying hero therefore sees it
					// even when hasDivineSwordProof is set, and the proof explanation waits until
					// the hero no longer meets those terms.
					if (GameUtil.hero.job == 3 && GameUtil.hero.level >= 40 && GameUtil.hero.jobTier == 2) {
						String msg = "又是[挑战者]吗？我送这个给你，不过当你救出了公主，巨额重酬我要七成！";
						OptionDialog.getInstance().show(msg, true, false, new SetClassTierThreeCallback(this, currentMapScreen));
					} else if (GameUtil.config.hasDivineSwordProof) {
						String msg = "啊啊，是[神剑之证]！只要你在怪物[前]使用，那么它就会变成最弱的[绿色史莱姆]，但[次数有限]，考虑清楚才用啊！";
						OptionDialog.getInstance().show(msg, true, false, null);
					} else {
						String msg = "你见过那条[巨龙]了吧？打败它后可以拿到[神剑之证]，非常有用！拿到后来找我，我教你如何使用！";
						OptionDialog.getInstance().show(msg, true, false, null);
					}
					
				}
				break;
			case 14:
				{
					String msg = "你发现和一些[防御力超高]的怪物战斗时，完全伤害不了它吗？这和[攻击临界值]有关，当它们的攻击力比你的攻击力高，而且高于这个[数值]，你就伤害不了它，请留意";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 18:
				{
					// Requires job 1 at tier 1 with level at least 20. The reward at
					// floor 40 instead requires tier 2 with level at least 35.
					if (GameUtil.hero.job == 1 && GameUtil.hero.level >= 20 && GameUtil.hero.jobTier == 1) {
						String msg = "这个是[贤者之证]，送给你，对你有帮助的！";
						OptionDialog.getInstance().show(msg, true, false, new SetClass2Callback(this, currentMapScreen));
					} else {
						String msg = "你知道什么是[防御临界值]吗？只要你的[攻击力]比怪物的攻击力高出[一定数值]，他们的攻击就[伤害不了]你，当然，这数值越低越好";
						OptionDialog.getInstance().show(msg, true, false, null);
					}
				}
				break;
			case 20:
				{
					String msg = "告诉你吧，[勇者之证]必须安装最少一个[增幅器]才可发挥功效";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 25:
				{
					// The paid offer appears only for job 3 at tier 1 with level at
					// least 20.
					if (GameUtil.hero.level >= 20 && GameUtil.hero.job == 3 && GameUtil.hero.jobTier == 1) {
						String msg = "是勇者之证呢，我有它的[增幅器]，这样吧，[$500]卖给你，好吗？";
						OptionDialog.getInstance().showWithOptions(msg, true, true, false, true, new Coin500Callback(this, currentMapScreen));
					}
					else {
						String msg = "又是[挑战者]么？希望你可以活着回去，嘻嘻嘻。。。";
						OptionDialog.getInstance().show(msg, true, false, null);
					}
				}
				break;
			case 26:
				{
					String msg = "你知道什么是[章]吗？在这里有[数个]不同的章，只要拿到就可以得到一些有利战斗的能力，但是要被[鉴定]后才可使用，你必须找一个懂鉴定人!";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 27:
				{
					String msg = "你认识那个被抓住的[盗贼]吗？听说他来这里是为了找一个[锤头]。不知道他要来干什么呢...";
					OptionDialog.getInstance().show(msg, true, true, null);
				}
				break;
			case 29:
				{
					String msg = "[$15]就可以恢复[200]点生命，需要吗?";
					OptionDialog.getInstance().showWithOptions(msg, true, true, false, true, new HpPurchaseCallback(this, currentMapScreen));
				}
				break;
			case 30:
				{
					String msg = "我这里有两颗[红宝石]，你想要吗？[$40]卖给你吧";
					OptionDialog.getInstance().showWithOptions(msg, true, true, false, true, new AttackPurchaseCallback(this, currentMapScreen));
				}
				break;
			case 38:
				{
					String msg = "那些[骑士]的必杀率高达[30%]，请小心...";
					OptionDialog.getInstance().show(msg, true, false, null);
				}
				break;
			case 40:
				{
					// Heroes who don't qualify get the shop here, not a hint line.
					if (GameUtil.hero.job == 1 && GameUtil.hero.jobTier == 2 && GameUtil.hero.level >= 35) {
						String msg = "很久没有人能拿到[贤者之证]，这个就当是奖励吧";
						OptionDialog.getInstance().show(msg, true, false, new SageRewardCallback(this, currentMapScreen));
					} else {
						ShopScene.getInstance().push();
					}
				}
				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the gold when the hero holds that much; otherwise says so and takes nothing.
	 */
	static boolean pay(int gold) {
		// The test allows an exact match. Example: with 150 gold, pay(150) leaves 0 and returns
		// true; with 149 gold it shows the message, returns false and leaves the gold unchanged.
		// The status labels are refreshed only on success.
		if (GameUtil.hero.gold >= gold) {
			GameUtil.hero.gold -= gold;
			MapScreen.getInstance().updateStatusLabels();
			return true;
		}
		MapScreen.getInstance().showMessageNow("您没有[" + gold + "]个金币");
		return false;
	}

	/**
	 * The goods fly from the NPC's cell to their place in the side panel.
	 */
	static void give(NpcTile npc, int goods) {
		// goods is narrowed to a byte, so only values from -128 to 127 pass through unchanged.
		MapScreen.getInstance().spawnEffect((byte) goods, 1, npc.column, npc.row);
	}

	/**
	 * The NPC's cell becomes a down stair (kind 1) to the floor below.
	 */
	static void placeDownStair(NpcTile npc) {
		// Position is copied from the NPC before the tile is stored, and tiles is indexed
		// [row][column]. The new stair replaces the NPC object in the current map, so the NPC tile
		// is no longer in the grid.
		StairTile stair = new StairTile((byte) 1);
		stair.column = npc.column;
		stair.row = npc.row;
		MapScreen.getInstance().currentMap.tiles[stair.row][stair.column] = stair;
	}

	/**
	 * Sets the tier directly, so it can lower as well as raise it. The labels are refreshed before
	 * the level-up display is shown.
	 */
	static void raiseTier(int tier) {
		GameUtil.hero.jobTier = tier;
		MapScreen.getInstance().updateStatusLabels();
		MapScreen.getInstance().showLevelUp();
	}

	/**
	 * The emblem is used up; the hero takes its job at tier 1.
	 */
	static void becomeJob(int job, int emblem) {
		// The emblem is consumed before the job changes. raiseTier(1) always runs next, so a job
		// change also resets any tier to 1 and shows the level-up display.
		GameUtil.hero.consumeItem(emblem);
		GameUtil.hero.job = job;
		raiseTier(1);
	}
}
