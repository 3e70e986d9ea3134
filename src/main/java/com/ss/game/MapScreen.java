/*
 * Runs the main map screen as a single shared page. It lays out a map area eleven tiles wide and
 * tall next to a side panel of item buttons, stat labels, key counts and a direction pad, and it
 * draws the current floor's tiles under the hero sprite. Floors are cached in a 56-slot array.
 * enterMap only records the request and registers the screen with UpdateThread; the next tick
 * loads the floor, places the hero and unregisters again. moveHero turns one step into a tile
 * interaction, and setHeroPosition sets the slide target that update advances and checks fixed
 * cells that jump floors or open dialogs. Hero stats and flags live in GameUtil.hero and
 * GameUtil.config, which newGame resets and loadGame reads from a fixed byte layout.
 */
package com.ss.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ss.animation.FadeEffect;
import com.ss.animation.GoodsFlyAnimation;
import com.ss.game2.GameUtil;
import com.ss.game2.ResultType;
import com.ss.game2.SoundPlayer;
import com.ss.game.events.StairEventHandler;
import com.ss.a.events.DialogSequence;
import com.ss.game.events.DoorEventHandler;
import com.ss.game.events.EquipEventHandler;
import com.ss.game.events.GoodsEventHandler;
import com.ss.a.events.NpcDialogController;
import com.ss.a.events.ProgressHolder;
import com.ss.a.events.StateHolder;
import com.ss.a.events.TileEventHandler;
import com.ss.a.tiles.DoorTile;
import com.ss.a.tiles.EquipTile;
import com.ss.a.tiles.GameState;
import com.ss.a.tiles.GoodsTile;
import com.ss.a.tiles.MapLoader;
import com.ss.a.tiles.Monster;
import com.ss.a.tiles.NpcTile;
import com.ss.a.tiles.PlayerState;
import com.ss.a.tiles.RoadTile;
import com.ss.a.tiles.ShopTile;
import com.ss.a.tiles.StairTile;
import com.ss.a.tiles.Tile;
import com.ss.a.tiles.WallTile;
import com.ss.game.magictower.xinxinmota.R;
import com.ss.manager.BitmapCache;
import com.ss.manager.GameActivity;
import com.ss.manager.GameView;
import com.ss.manager.Page;
import com.ss.manager.Ticker;
import com.ss.manager.TextBlock;
import com.ss.manager.TextPanel;
import com.ss.manager.TextPopup;
import com.ss.manager.TextStyle;
import com.ss.manager.Widget;
import com.ss.utils.GameUtils;
import com.ss.utils.ObjectList;
import com.ss.utils.SoundManager;
import com.ss.utils.UpdateThread;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts both as a Page and as a Ticker. UpdateThread polls isTickable, which returns mapLoaded, and
 * that flag is true only from enterMap until the end of the next tick that finishes the load.
 */
public final class MapScreen extends Page implements Ticker {
    /**
     * Screen area of the tile grid. getScreenX, getScreenY and setHeroPosition all turn a column
     * and row into pixels by offsetting from its left and top edges.
     */
    public Rect mapRect;
    /**
     * Everything to the right of the map at full screen height. Its width sizes the goods buttons
     * and centers the direction pad.
     */
    public Rect sideRect;

    /* Map state */
    public MapLoader currentMap;
    /**
     * Floor cache indexed by floor number 0 to 55. A null slot makes tick read that floor from
     * assets on the next visit, so clearing a slot brings back the floor's starting layout. While
     * a slot stays filled, every tile change made by pickups, doors and items stays in that
     * MapLoader.
     */
    public MapLoader[] maps;
    /**
     * Floor that currentMap shows. tick writes it only after a load succeeds. It picks the floor
     * label text, the special cells in setHeroPosition, and whether the fly and pickaxe buttons
     * work.
     */
    public int floor;
    /**
     * tick acts only on 2 and then sets 1. update clears the direction pad selection whenever the
     * value is not 1, which also covers the initial 0 before any map has loaded.
     */
    public int state2; // 2 = map loading, 1 = loaded
    /**
     * Together with maxFloorReached, this bounds the floors whose maps loadGame reads, with one
     * marker byte per floor in that range. newGame seeds the pair with Integer.MAX_VALUE and
     * MIN_VALUE so that the first successful load sets both to that floor.
     */
    public int minFloorReached; // lowest floor player has visited
    public int maxFloorReached; // highest floor player has visited
    /**
     * Floor requested by the last enterMap. tick loads this slot and copies it into floor only
     * when loading succeeds.
     */
    private int mapIndex;
    /**
     * Start cell for the pending load. A negative value makes tick search the new floor for its
     * first stair tile instead. spawnEffectAt also falls back to these when it gets a negative
     * column or row.
     */
    private int startX, startY;
    private boolean mapLoaded; // true when tick should run

    /* Hero rendering state */
    private int heroScreenX, heroScreenY;
    /**
     * Pixel position the hero sprite slides toward. update moves heroScreenX and heroScreenY
     * toward it, and moveHero ignores input until the two pairs match.
     */
    private int targetScreenX, targetScreenY;

    /* Floor tile (drawn under all map tiles) */
    private RoadTile floorTile = new RoadTile((byte) 0);

    /* UI widgets */
    private TextPopup toast;
    /**
     * Floor name such as "B3" or "Y2" plus a suffix string, rewritten by updateFloorLabel after
     * each load.
     */
    private TextPanel floorLabel;
    /**
     * Elapsed play time in whole seconds. update and loadGame rewrite its text.
     */
    private TextBlock timerLabel;
    /**
     * Each of these eight buttons is built for one goods number (10, 11, 12, 13, 14, 17, 21, 22).
     * spawnEffectAt also uses it as the landing point for that goods' fly animation.
     */
    private Widget monsterBookButton, flyButton, doorKeyButton, ironPickaxeButton;
    private Widget magicTalismanButton, gemPickaxeButton, crossButton, iceShieldButton;
    private TextPanel jobLabel, statusLabel;
    private TextBlock levelLabel, agilityLabel, expLabel;
    private TextBlock hpLabel, attackLabel, defenseLabel;
    /**
     * Built as ImageButton but stored as Widget, so the layout code casts them back to read their
     * size and position.
     */
    private Widget yellowKeyIcon, blueKeyIcon, redKeyIcon, multiKeyIcon;
    private TextBlock yellowKeyCount, blueKeyCount, redKeyCount, goldCount;

    /**
     * Created lazily by getInstance. Much of the class calls getInstance instead of using this,
     * and both refer to the same object.
     */
    private static MapScreen instance;
    /**
     * Holds a selected direction. Loading, battles, shops and deaths call clearSelection so that a
     * held direction does not carry over into the new state.
     */
    public DirectionPad directionPad;
    /**
     * Path overlay on the map. reset drops any pending route, which happens on floor changes,
     * special cells, shops, deaths and touches outside it.
     */
    public PathHighlighter mapView;

    /* Play time tracking */
    public long playTime;
    /**
     * Timestamp of the previous update. It must be set to the current time before updates resume,
     * otherwise the first delta would add the whole gap to playTime.
     */
    private long lastTickTime;
    /**
     * Last whole second written to timerLabel, so the label text is rebuilt only when the count
     * rises.
     */
    private long shownSeconds;

    /**
     * Builds the whole widget tree once. Later widgets are placed relative to the positions and
     * sizes of earlier ones, so reordering these blocks changes the layout.
     */
    private MapScreen() {
        int screenW = GameView.getScreenWidth();
        int screenH = GameView.getScreenHeight();

        // One slot per floor, 0 through 55. enterMap rejects any index outside this length.
        this.maps = new MapLoader[56];

        // Map view area: centered vertically, 11 tiles wide
        int marginY = (screenH - GameUtil.tileHeight * 11) >> 1;
        // The left margin reuses the vertical margin. For example, screenH 480 and tileHeight 40
        // give marginY (480 − 440) >> 1 = 20, and with tileWidth 40 the map is the rectangle (20,
        // 20, 460, 460).
        this.mapRect = new Rect(marginY, marginY,
                marginY + GameUtil.tileWidth * 11, screenH - marginY);
        // Side panel: from map right edge to screen right
        this.sideRect = new Rect(this.mapRect.right, 0, screenW, screenH);

        // Toast popup
        this.toast = new TextPopup(this, (this.mapRect.width() << 1) / 3, 2);
        // The toast starts hidden and disabled so it takes no touches. Its width is two thirds of
        // the map width, for example 293 pixels for a 440-pixel map.
        this.toast.setEnabled(false);
        this.toast.visible = false;
        this.addChild(this.toast);

        // Floor label
        this.floorLabel = new TextPanel(this, -1, TextStyle.ofSize(TextStyle.defaultSize), true, false, 1);
        // The text is set before the position is computed from floorLabel.height on the next
        // lines.
        updateFloorLabel();
        this.floorLabel.setEnabled(false);
        // The x value is the screen's right edge, and the y value puts the label 2 pixels above
        // the map's bottom edge.
        this.floorLabel.setPosition(screenW, this.mapRect.bottom - this.floorLabel.height - 2);
        this.addChild(this.floorLabel);

        // Timer label
        this.timerLabel = new TextBlock(this, "0\u79d2", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0);
        this.timerLabel.setEnabled(false);
        // Sits at the map's right edge, flush with the map bottom.
        this.timerLabel.setPosition(this.mapRect.right, this.mapRect.bottom - this.timerLabel.height);
        this.addChild(this.timerLabel);

        // Side panel header: 8 goods buttons in 2 rows of 4 at top
        int iconSize = (this.sideRect.width() - (GameUtil.tileWidth << 2)) / 5;
        // iconSize is the spare side-panel width after four tile widths, split into five gaps and
        // capped at half a tile. For example, a 340-pixel panel with 40-pixel tiles gives (340 −
        // 160) / 5 = 36, which is capped to 20.
        if (iconSize > GameUtil.tileWidth >> 1) {
            iconSize = GameUtil.tileWidth >> 1;
        }

        // Row 1
        this.monsterBookButton = new GoodsItem(this, (byte) 10, true);
        // The first button sits iconSize right of the map edge and iconSize below the screen top.
        // Each later button in the row starts iconSize past the previous button's screenX.
        this.monsterBookButton.setPosition(this.mapRect.right + iconSize, iconSize);
        this.addChild(this.monsterBookButton);
        this.flyButton = new GoodsItem(this, (byte) 11, true);
        this.flyButton.setPosition(this.monsterBookButton.screenX + iconSize, this.monsterBookButton.posY);
        this.addChild(this.flyButton);
        this.doorKeyButton = new GoodsItem(this, (byte) 12, true);
        this.doorKeyButton.setPosition(this.flyButton.screenX + iconSize, this.monsterBookButton.posY);
        this.addChild(this.doorKeyButton);
        this.ironPickaxeButton = new GoodsItem(this, (byte) 13, true);
        this.ironPickaxeButton.setPosition(this.doorKeyButton.screenX + iconSize, this.monsterBookButton.posY);
        this.addChild(this.ironPickaxeButton);

        // Row 2
        this.magicTalismanButton = new GoodsItem(this, (byte) 14, true);
        // Row two starts in the same column as the monster book, iconSize below its screenY, and
        // follows the same horizontal pattern.
        this.magicTalismanButton.setPosition(this.monsterBookButton.posX, this.monsterBookButton.screenY + iconSize);
        this.addChild(this.magicTalismanButton);
        this.gemPickaxeButton = new GoodsItem(this, (byte) 17, true);
        this.gemPickaxeButton.setPosition(this.magicTalismanButton.screenX + iconSize, this.magicTalismanButton.posY);
        this.addChild(this.gemPickaxeButton);
        this.crossButton = new GoodsItem(this, (byte) 21, true);
        this.crossButton.setPosition(this.gemPickaxeButton.screenX + iconSize, this.magicTalismanButton.posY);
        this.addChild(this.crossButton);
        this.iceShieldButton = new GoodsItem(this, (byte) 22, true);
        this.iceShieldButton.setPosition(iconSize + this.crossButton.screenX, this.magicTalismanButton.posY);
        this.addChild(this.iceShieldButton);

        // Side panel status labels
        int lineGap = TextStyle.defaultSize >> 1;
        // lineGap is half the default text size, for example 12 for a size of 24, and is fixed at
        // 4 on small screens. It spaces the labels both vertically and horizontally.
        if (GameView.isSmallScreen) {
            lineGap = 4;
        }

        // Job label
        this.jobLabel = new TextPanel(this, -1, TextStyle.ofSize(TextStyle.defaultSize), true, false, 0);
        // The placeholder text only fills the label until updateStatusLabels writes the hero's
        // job.
        GameUtil.parseMessages("\u804c\u4e1a[\u8d24\u80053]", this.jobLabel);
        this.jobLabel.setEnabled(false);
        if (GameView.isSmallScreen) {
            // Placed two line gaps below the second button row. Small screens use a 1-pixel indent
            // instead of lineGap.
            this.jobLabel.setPosition(this.mapRect.right + 1, this.iceShieldButton.screenY + (lineGap << 1));
        } else {
            this.jobLabel.setPosition(this.mapRect.right + lineGap, this.iceShieldButton.screenY + (lineGap << 1));
        }
        this.addChild(this.jobLabel);

        // Status label
        this.statusLabel = new TextPanel(this, -1, TextStyle.ofSize(TextStyle.defaultSize), true, false, 0);
        // The status label shares the job label's row, just past its screenX.
        GameUtil.parseMessages("\u72b6\u6001[\u6b63\u5e38]", this.statusLabel);
        this.statusLabel.setEnabled(false);
        if (GameView.isSmallScreen) {
            this.statusLabel.setPosition(this.jobLabel.screenX + 1, this.jobLabel.posY);
        } else {
            this.statusLabel.setPosition(this.jobLabel.screenX + lineGap, this.jobLabel.posY);
        }
        this.addChild(this.statusLabel);

        // Level label (等级)
        this.levelLabel = new TextBlock(this, "\u7b49\u7ea7 100", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), -3155187, 4, 4, 0);
        // The placeholder numbers in these six labels are replaced by the hero's figures on the
        // first updateStatusLabels call.
        this.levelLabel.setEnabled(false);
        this.levelLabel.setPosition(this.mapRect.right + lineGap, this.statusLabel.screenY + (lineGap << 1));
        this.addChild(this.levelLabel);

        // Agility label (敏捷)
        this.agilityLabel = new TextBlock(this, "\u654f\u6377 100", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), -3155187, 4, 4, 0);
        this.agilityLabel.setEnabled(false);
        this.agilityLabel.setPosition(this.levelLabel.posX, this.levelLabel.screenY + lineGap);
        this.addChild(this.agilityLabel);

        // Experience label (经验)
        this.expLabel = new TextBlock(this, "\u7ecf\u9a8c 100", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), -3155187, 4, 4, 0);
        this.expLabel.setEnabled(false);
        this.expLabel.setPosition(this.levelLabel.posX, this.agilityLabel.screenY + lineGap);
        this.addChild(this.expLabel);

        // HP label (生命)
        this.hpLabel = new TextBlock(this, "\u751f\u547d 1000", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), -3155187, 4, 4, 0);
        this.hpLabel.setEnabled(false);
        // The second stat column starts lineGap past the level label's screenX. On larger screens
        // it moves right by the width of "00" as well.
        this.hpLabel.setPosition(this.levelLabel.screenX + lineGap, this.levelLabel.posY);
        if (!GameView.isSmallScreen) {
            this.hpLabel.setPosition(this.hpLabel.posX + TextStyle.ofSize(TextStyle.defaultSize).measureWidth("00"), this.hpLabel.posY);
        }
        this.addChild(this.hpLabel);

        // Attack label (攻击)
        this.attackLabel = new TextBlock(this, "\u653b\u51fb 1000", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), -3155187, 4, 4, 0);
        this.attackLabel.setEnabled(false);
        this.attackLabel.setPosition(this.hpLabel.posX, this.agilityLabel.posY);
        this.addChild(this.attackLabel);

        // Defense label (防御)
        this.defenseLabel = new TextBlock(this, "\u9632\u5fa1 1000", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), -3155187, 4, 4, 0);
        this.defenseLabel.setEnabled(false);
        this.defenseLabel.setPosition(this.hpLabel.posX, this.expLabel.posY);
        this.addChild(this.defenseLabel);

        // On larger screens the status label is pushed right so that it lines up with the second
        // stat column.
        if (!GameView.isSmallScreen && this.statusLabel.posX < this.hpLabel.posX) {
            this.statusLabel.setPosition(this.hpLabel.posX, this.statusLabel.posY);
        }

        // Key and gold icons, each with its count to the right
        ImageButton yellowIcon = new ImageButton(this, "goods/0.png");
        // The four icons form a two-by-two grid. Yellow sits under the first stat column, blue
        // under the second, and red and the goods/18 icon sit one line lower.
        yellowIcon.setEnabled(false);
        yellowIcon.setPosition(this.expLabel.posX, this.expLabel.screenY + lineGap);
        this.addChild(yellowIcon);
        this.yellowKeyIcon = yellowIcon;

        this.yellowKeyCount = new TextBlock(this, "0", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0);
        this.yellowKeyCount.setEnabled(false);
        // Subtraction binds tighter than the shift, so the count is centered as posY +
        // ((iconHeight − textHeight) >> 1). For example, a 40-pixel icon and 20-pixel text give an
        // offset of 10.
        this.yellowKeyCount.setPosition(
                ((ImageButton) this.yellowKeyIcon).screenX + lineGap,
                ((ImageButton) this.yellowKeyIcon).posY + (((ImageButton) this.yellowKeyIcon).height - this.yellowKeyCount.height >> 1));
        this.addChild(this.yellowKeyCount);

        ImageButton blueIcon = new ImageButton(this, "goods/1.png");
        blueIcon.setEnabled(false);
        blueIcon.setPosition(this.defenseLabel.posX, ((ImageButton) this.yellowKeyIcon).posY);
        this.addChild(blueIcon);
        this.blueKeyIcon = blueIcon;

        this.blueKeyCount = new TextBlock(this, "0", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0);
        this.blueKeyCount.setEnabled(false);
        this.blueKeyCount.setPosition(
                ((ImageButton) this.blueKeyIcon).screenX + lineGap,
                ((ImageButton) this.blueKeyIcon).posY + (((ImageButton) this.blueKeyIcon).height - this.blueKeyCount.height >> 1));
        this.addChild(this.blueKeyCount);

        ImageButton redIcon = new ImageButton(this, "goods/2.png");
        redIcon.setEnabled(false);
        redIcon.setPosition(((ImageButton) this.yellowKeyIcon).posX,
                ((ImageButton) this.yellowKeyIcon).screenY + lineGap);
        this.addChild(redIcon);
        this.redKeyIcon = redIcon;

        this.redKeyCount = new TextBlock(this, "0", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0);
        this.redKeyCount.setEnabled(false);
        this.redKeyCount.setPosition(
                ((ImageButton) this.redKeyIcon).screenX + lineGap,
                ((ImageButton) this.redKeyIcon).posY + (((ImageButton) this.redKeyIcon).height - this.redKeyCount.height >> 1));
        this.addChild(this.redKeyCount);

        // The gold count sits beside the goods/18 icon. Goods variant 18 is also the map pickup
        // that adds 200 gold in moveHero.
        ImageButton multiIcon = new ImageButton(this, "goods/18.png");
        multiIcon.setEnabled(false);
        multiIcon.setPosition(((ImageButton) this.blueKeyIcon).posX,
                ((ImageButton) this.redKeyIcon).posY);
        this.addChild(multiIcon);
        this.multiKeyIcon = multiIcon;

        this.goldCount = new TextBlock(this, "0", -1, Color.BLACK, TextStyle.ofSize(TextStyle.defaultSize), 0);
        this.goldCount.setEnabled(false);
        this.goldCount.setPosition(
                ((ImageButton) this.multiKeyIcon).screenX + lineGap,
                ((ImageButton) this.multiKeyIcon).posY + (((ImageButton) this.multiKeyIcon).height - this.redKeyCount.height >> 1));
        this.addChild(this.goldCount);

        // Direction pad at bottom of side panel
        this.directionPad = new DirectionPad(this, this.sideRect.width());
        // The pad is centered in the side panel, but if that would leave more than one tile of
        // space on its right, it moves so the gap is exactly one tile. For example, screenW 800,
        // panel left 460, panel width 340 and pad width 200 give 530, leaving a gap of 70; with
        // 40-pixel tiles the pad moves to 560.
        int padX = this.sideRect.left + (this.sideRect.width() - this.directionPad.width >> 1);
        if (screenW - padX - this.directionPad.width > GameUtil.tileWidth) {
            padX = screenW - this.directionPad.width - GameUtil.tileWidth;
        }
        int padY = screenH - this.directionPad.height;
        this.directionPad.setPosition(padX, padY);
        this.addChild(this.directionPad);

        // Map path view
        this.mapView = new PathHighlighter(this, this, this.mapRect.width(), this.mapRect.height());
        // The overlay covers exactly the map rectangle. It receives this screen twice, both as its
        // parent and as the screen it works on.
        this.mapView.setPosition(this.mapRect.left, this.mapRect.top);
        this.addChild(this.mapView);
    }

    /**
     * The first call builds every widget, so GameView's screen size and GameUtil's tile size must
     * already be known.
     */
    public static final MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    private void showMessage(String text, long duration, boolean blocking) {
        // A blocking message always replaces the current toast. A non-blocking one appears only
        // when no toast is visible and is dropped otherwise. The toast stays for 1500 ms, centered
        // on the map's x center and one text size above the map bottom.
        if (blocking || !this.toast.visible) {
            GameUtil.parseMessages(text, this.toast);
            this.toast.timeout = 1500L;
            this.toast.setPosition(this.mapRect.centerX(),
                    this.mapRect.bottom - this.toast.height - TextStyle.defaultSize);
            this.toast.fadeIn();
        }
    }

    private final void updateFloorLabel() {
        // Floor numbers map to three naming ranges, each followed by a suffix string. Floors 0 to
        // 24 count down as "B" + (25 − floor), so floor 24 is B1 and floor 0 is B25. Floors 26 to
        // 45 become floor − 25, so floor 26 is 1. Floors 46 to 55 become "Y" + (floor − 45). Floor
        // 25 matches no range and keeps the default "0" text.
        String floorText = "0\u5c42";
        if (this.floor >= 0 && this.floor <= 24) {
            floorText = "B" + (25 - this.floor) + "\u5c42";
        } else if (this.floor >= 26 && this.floor <= 45) {
            floorText = (this.floor - 25) + "\u5c42";
        } else if (this.floor >= 46 && this.floor <= 55) {
            floorText = "Y" + (this.floor - 46 + 1) + "\u5c42";
        }
        GameUtil.parseMessages(floorText, this.floorLabel);
    }

    /**
     * Stops tick calls. enterMap undoes both steps.
     */
    private void deactivate() {
        this.mapLoaded = false;
        UpdateThread.remove(this);
    }

    /**
     * Facing codes use the same offsets as the direction codes in moveHero: 0 left, 1 right, 2
     * down, 3 up. Beyond the map edge getTile returns null, which both button handlers treat as
     * failure.
     */
    private Tile getTileInFront() {
        int col = GameUtil.hero.column;
        if (GameUtil.hero.facing == 0) {
            col--;
        } else if (GameUtil.hero.facing == 1) {
            col++;
        }
        int row = GameUtil.hero.row;
        if (GameUtil.hero.facing == 2) {
            row++;
        } else if (GameUtil.hero.facing == 3) {
            row--;
        }
        return this.getTile(col, row);
    }

    /**
     * The tile is swapped for road at once, so the game already treats the cell as empty while the
     * effect fades the old tile. The effect is placed at the tile's screen position and returned
     * so the caller can follow it.
     */
    public final FadeEffect fadeOutTile(Tile tile) {
        FadeEffect effect = new FadeEffect(tile);
        effect.setPosition(
                this.getScreenX(tile.column),
                this.getScreenY(tile.row));
        this.addEffect(effect);
        this.setRoad(tile.column, tile.row);
        return effect;
    }

    /**
     * Shorthand for spawnEffectAt with a count of one and a tile-sized animation.
     */
    public final GoodsFlyAnimation spawnEffect(byte goodsType, int count, int col, int row) {
        return this.spawnEffectAt(goodsType, 1, col, row, GameUtil.tileWidth, GameUtil.tileHeight);
    }

    public final GoodsFlyAnimation spawnEffectAt(byte goodsType, int count, int col, int row, int width, int height) {
        // A negative column or row falls back to the start cell of the last enterMap.
        int c = col < 0 ? this.startX : col;
        int r = row < 0 ? this.startY : row;

        GoodsFlyAnimation anim = new GoodsFlyAnimation(goodsType, count, width, height);
        anim.setPosition(
                this.getScreenX(c),
                this.getScreenY(r));

        Widget target;
        // Each goods number flies to the widget that shows it: 0, 1 and 2 go to the key icons, 18
        // goes to the gold icon, and the eight button goods go to their own buttons. Any other
        // number lands on the status label.
        switch (goodsType) {
            case 0:
                target = this.yellowKeyIcon;
                break;
            case 1:
                target = this.blueKeyIcon;
                break;
            case 2:
                target = this.redKeyIcon;
                break;
            case 12:
                target = this.doorKeyButton;
                break;
            case 13:
                target = this.ironPickaxeButton;
                break;
            case 14:
                target = this.magicTalismanButton;
                break;
            case 10:
                target = this.monsterBookButton;
                break;
            case 11:
                target = this.flyButton;
                break;
            case 17:
                target = this.gemPickaxeButton;
                break;
            case 18:
                target = this.multiKeyIcon;
                break;
            case 21:
                target = this.crossButton;
                break;
            case 22:
                target = this.iceShieldButton;
                break;
            default:
                target = this.statusLabel;
                break;
        }
        // The target is read once, when the animation is created, so it does not follow a widget
        // that moves later.
        anim.targetX = target.posX;
        anim.targetY = target.posY;
        this.addEffect(anim);
        return anim;
    }

    public final void applyItemEffect(byte itemType, int count) {
        // Only the listed item numbers are added to the hero's inventory. Any other number only
        // refreshes the labels and runs the switch below.
        boolean isTrackable = false;
        if (itemType == 0 || itemType == 1 || itemType == 2) {
            isTrackable = true;
        } else if (itemType == 10 || itemType == 11 || itemType == 12 || itemType == 13 || itemType == 14 || itemType == 17 || itemType == 20 || itemType == 21 || itemType == 22 || itemType == 24 || itemType == 25 || itemType == 26) {
            isTrackable = true;
        }

        if (isTrackable) {
            GameUtil.hero.addItem(itemType, count);
        }

        // The labels refresh before any message, so key counts shown at the side already include
        // the added items.
        this.updateStatusLabels();

        // Items 10 and 11 have no case here, so they change only the inventory.
        switch (itemType) {
            case 12:
                // Items 12 and 13 set config flags without showing a message.
                GameUtil.config.hasAnyDoor = true;
                break;
            case 13:
                GameUtil.config.hasDivineSwordProof = true;
                break;
            case 14:
                this.showMessageNow("\u83b7\u5f97[\u9b54\u6cd5\u62a4\u7b26]\uff0c\u51cf\u534a\u6cd5\u5e08\u7cfb\u602a\u7269\u5bf9\u52c7\u8005\u7684\u4f24\u5bb3");
                break;
            case 17:
                this.showMessageNow("\u83b7\u5f97[\u5b9d\u77f3\u9504\u5934]");
                break;
            case 20:
                this.showMessageNow("\u83b7\u5f97[\u9504\u5934]");
                break;
            case 21:
                this.showMessageNow("\u83b7\u5f97[\u5341\u5b57\u67b6]\uff0c\u6b7b\u540e\u590d\u6d3b\uff0c\u751f\u547d2000");
                break;
            case 22:
                this.showMessageNow("\u83b7\u5f97[\u51b0\u4e4b\u62a4\u7b26]\uff0c\u5c06\u7194\u5ca9\u5316\u4e3a\u5e73\u5730");
                break;
            // Items 24, 25 and 26 each place two walls of kind 7 at two of the cells (5,5), (6,6)
            // and (4,6), plus monster 46 at (5,9), on whatever floor is loaded. Item 24 uses (5,5)
            // and (6,6).
            case 24: {
                this.showMessageNow("\u83b7\u5f97\u9576\u6709[\u94bb\u77f3]\u7684\u7ae0");
                WallTile wall = new WallTile((byte) 7);
                wall.column = 5;
                wall.row = 5;
                // The tile grid is indexed row first, then column.
                this.currentMap.tiles[wall.row][wall.column] = wall;
                WallTile wall2 = new WallTile((byte) 7);
                wall2.column = 6;
                wall2.row = 6;
                this.currentMap.tiles[wall2.row][wall2.column] = wall2;
                Monster mon = new Monster((byte) 46);
                mon.column = 5;
                mon.row = 9;
                this.currentMap.tiles[mon.row][mon.column] = mon;
                break;
            }
            case 25: {
                this.showMessageNow("\u83b7\u5f97\u9576\u6709[\u9ed1\u73cd\u73e0]\u7684\u7ae0");
                WallTile wall = new WallTile((byte) 7);
                wall.column = 4;
                wall.row = 6;
                this.currentMap.tiles[wall.row][wall.column] = wall;
                WallTile wall2 = new WallTile((byte) 7);
                wall2.column = 6;
                wall2.row = 6;
                this.currentMap.tiles[wall2.row][wall2.column] = wall2;
                Monster mon = new Monster((byte) 46);
                mon.column = 5;
                mon.row = 9;
                this.currentMap.tiles[mon.row][mon.column] = mon;
                break;
            }
            case 26: {
                this.showMessageNow("\u83b7\u5f97\u9576\u6709[\u7ea2\u5b9d\u77f3]\u7684\u7ae0");
                WallTile wall = new WallTile((byte) 7);
                wall.column = 4;
                wall.row = 6;
                this.currentMap.tiles[wall.row][wall.column] = wall;
                WallTile wall2 = new WallTile((byte) 7);
                wall2.column = 5;
                wall2.row = 5;
                this.currentMap.tiles[wall2.row][wall2.column] = wall2;
                Monster mon = new Monster((byte) 46);
                mon.column = 5;
                mon.row = 9;
                this.currentMap.tiles[mon.row][mon.column] = mon;
                break;
            }
        }
    }

    /**
     * The tile one step away in the given direction decides the result. Only a road step actually
     * moves the hero; pickups, doors and equipment turn the cell into road and leave the hero in
     * place, so the next press walks onto it.
     */
    public final void moveHero(int direction) {
        if (this.heroScreenX != this.targetScreenX || this.heroScreenY != this.targetScreenY) {
            // Still sliding to the previous tile
            return;
        }
        // setMode runs before the bounds check, so it applies even when the step is refused at the
        // map edge.
        GameUtil.hero.setMode(direction);

        int newCol = GameUtil.hero.column;
        int newRow = GameUtil.hero.row;
        boolean canMove = false;

        // A step past any edge leaves canMove false and ends the call.
        switch (direction) {
            case 0: // Left
                if (newCol > 0) {
                    newCol--;
                    canMove = true;
                }
                break;
            case 1: // Right
                if (newCol < this.currentMap.width - 1) {
                    newCol++;
                    canMove = true;
                }
                break;
            case 2: // Down
                if (newRow < this.currentMap.height - 1) {
                    newRow++;
                    canMove = true;
                }
                break;
            case 3: // Up
                if (newRow > 0) {
                    newRow--;
                    canMove = true;
                }
                break;
        }

        if (!canMove) {
            return;
        }

        Tile targetTile = this.currentMap.tiles[newRow][newCol];
        int tileType = targetTile.type;

        // Type 2 has no case, so that tile and any unlisted type leave the hero where it is.
        switch (tileType) {
            case 0: { // ROAD
                RoadTile road = (RoadTile) targetTile;
                StateHolder.getInstance();
                MapScreen screen = getInstance();
                // Only the target is set here, and update slides the sprite there over later
                // frames. The non-snap call also checks the floor's special cells, so a road step
                // can start a floor change.
                screen.setHeroPosition(newCol, newRow, false);
                switch (road.variant) {
                    case 0:
                        // With status 2 (poisoned) every plain road step costs 5 life.
                        if (GameUtil.hero.status == 2) {
                            GameUtil.hero.life -= 5;
                            screen.updateStatusLabels();
                        }
                        break;
                    case 1:
                        // Item 22 turns a variant-1 road into plain road when stepped on. Without
                        // it, each step costs 50 life.
                        if (GameUtil.hero.hasItem(22)) {
                            screen.setRoad(newCol, newRow);
                            SoundManager.getInstance().play("media/wall_ice.mp3");
                            break;
                        }
                        SoundManager.getInstance().play("media/wall_fire.mp3");
                        GameUtil.hero.life -= 50;
                        screen.updateStatusLabels();
                        break;
                    default:
                        break;
                }
                // The death check follows both deductions, so a step that brings life to 0 or
                // below ends the run or uses item 21.
                if (GameUtil.hero.life <= 0) {
                    screen.handleDeath();
                }
            }
            break;
            case 1: { // STAIR
                StairTile stair = (StairTile) targetTile;
                // The handler gets the current floor so it can decide where the stair leads.
                StairEventHandler.getInstance().onTileTapped(stair, newCol, newRow, this.floor);
            }
            break;
            case 3: { // MONSTER
                Monster monster = (Monster) targetTile;
                TileEventHandler.getInstance();
                getInstance().directionPad.clearSelection();
                // Monster ids 4 and 5 start their fight in BattleScene and every other monster
                // uses BattleScene2. The pad selection is cleared first in both cases.
                if (monster.monsterId != 4 && monster.monsterId != 5) {
                    BattleScene2.getInstance().startBattle(monster);
                    break;
                }
                BattleScene.getInstance().startBattle(monster);
            }
            break;
            case 4: { // GOODS
                GoodsTile goods = (GoodsTile) targetTile;
                GoodsEventHandler.getInstance();
                MapScreen screen = getInstance();
                // Every goods variant, handled or not, ends with the cell turned to road, the
                // labels refreshed and the pickup sound.
                byte goodsId = goods.variant;
                switch (goodsId) {
                    case 0:
                    case 1:
                    case 2:
                        // Keys fly to their counters. The last two arguments are -1 here rather
                        // than a tile size.
                        screen.spawnEffectAt(goodsId, 1, newCol, newRow, -1, -1);
                        break;
                    case 3:
                        GameUtil.hero.attack += 2;
                        screen.showMessageNow("[\u7ea2\u5b9d\u77f3],\u653b\u51fb+[2]");
                        break;
                    case 4:
                        GameUtil.hero.defense += 2;
                        screen.showMessageNow("[\u84dd\u5b9d\u77f3],\u9632\u5fa1+[2]");
                        break;
                    case 5:
                        GameUtil.hero.agility++;
                        screen.showMessageNow("[\u7eff\u5b9d\u77f3],\u654f\u6377+[1]");
                        break;
                    case 6:
                        GameUtil.hero.life += 150;
                        screen.showMessageNow("[\u7ea2\u836f\u6c34],\u751f\u547d+[150]");
                        break;
                    case 7:
                        GameUtil.hero.life += 400;
                        screen.showMessageNow("[\u84dd\u836f\u6c34],\u751f\u547d+[400]");
                        break;
                    case 8:
                        if (GameUtil.hero.status == 2) {
                            GameUtil.hero.status = 0;
                            screen.showMessageNow("[\u6297\u6bd2\u5242],\u89e3\u9664\u4e86[\u4e2d\u6bd2]\u72b6\u6001");
                            break;
                        }
                        screen.showMessageNow("[\u6297\u6bd2\u5242],\u53ef\u4ee5\u89e3\u9664[\u4e2d\u6bd2]\u72b6\u6001");
                        break;
                    case 9:
                        if (GameUtil.hero.status == 1) {
                            GameUtil.hero.status = 0;
                            screen.showMessageNow("[\u706b\u9152],\u89e3\u9664\u4e86[\u8870\u5f31]\u72b6\u6001");
                            break;
                        }
                        screen.showMessageNow("[\u706b\u9152],\u53ef\u4ee5\u89e3\u9664[\u8870\u5f31]\u72b6\u6001");
                        break;
                    case 15:
                        GameUtil.hero.level++;
                        GameUtil.hero.life += 400;
                        GameUtil.hero.attack += 5;
                        GameUtil.hero.defense += 5;
                        screen.showMessageNow("[\u8dc3\u8fdb\u4e4b\u7ffc],\u7b49\u7ea7+[1]");
                        break;
                    case 16:
                        // The shift doubles life, for example 300 to 600.
                        GameUtil.hero.life <<= 1;
                        screen.showMessageNow("[\u5723\u6c34],\u751f\u547d\u7ffb\u500d");
                        break;
                    case 18:
                        GameUtil.hero.gold += 200;
                        screen.showMessageNow("[\u91d1\u5757],\u91d1\u5e01+[200]");
                        break;
                    case 19:
                        // Variant 19 sends three separate animations, one for each key number,
                        // from the same cell.
                        screen.spawnEffectAt((byte) 0, 1, newCol, newRow, -1, -1);
                        screen.spawnEffectAt((byte) 1, 1, newCol, newRow, -1, -1);
                        screen.spawnEffectAt((byte) 2, 1, newCol, newRow, -1, -1);
                        screen.showMessageNow("[\u9b54\u6cd5\u94a5\u5319],\u6240\u6709\u94a5\u5319\u6570+[1]");
                        break;
                    case 23:
                        GameUtil.hero.agility += 3;
                        screen.showMessageNow("[\u52a0\u901f\u4e4b\u7ffc],\u654f\u6377+[3]");
                        break;
                    default:
                        // Any variant without a case, such as the button goods, flies to its
                        // widget as a tile-sized animation.
                        screen.spawnEffect(goodsId, 1, newCol, newRow);
                        break;
                }
                screen.setRoad(newCol, newRow);
                screen.updateStatusLabels();
                SoundPlayer.playTouchGoods();
            }
            break;
            case 5: { // DOOR
                DoorTile door = (DoorTile) targetTile;
                DoorEventHandler.getInstance();
                MapScreen screen = getInstance();
                // The door is replaced by road only when opened is true. A closed door leaves both
                // the tile and the hero unchanged.
                boolean opened = true;
                // Door types 0, 1 and 2 open only while the hero holds the item with the same
                // number, and consume it. Type 4 opens without consuming anything. Type 5 needs
                // and consumes item 17. Any other door, or one without its item, stays closed and
                // plays no sound.
                switch (door.variant) {
                    case 0:
                        opened = GameUtil.hero.hasItem(0);
                        GameUtil.hero.consumeItem(0);
                        break;
                    case 1:
                        opened = GameUtil.hero.hasItem(1);
                        GameUtil.hero.consumeItem(1);
                        break;
                    case 2:
                        opened = GameUtil.hero.hasItem(2);
                        GameUtil.hero.consumeItem(2);
                        break;
                    case 4:
                        break;
                    case 5:
                        opened = GameUtil.hero.hasItem(17);
                        GameUtil.hero.consumeItem(17);
                        break;
                    default:
                        opened = false;
                        break;
                }
                if (opened) {
                    screen.setRoad(newCol, newRow);
                    screen.updateStatusLabels();
                    SoundManager.getInstance().play("media/open_door.mp3");
                }
            }
            break;
            case 6: { // NPC
                NpcTile npc = (NpcTile) targetTile;
                NpcDialogController.getInstance().onInteract(npc, newCol, newRow, this.floor);
            }
            break;
            case 7: { // EQUIP
                EquipTile equip = (EquipTile) targetTile;
                EquipEventHandler.getInstance();
                MapScreen screen = getInstance();
                // Each sword or shield variant adds a fixed amount to attack or defense. Any other
                // variant only clears the tile.
                switch (equip.variant) {
                    case 0:
                        GameUtil.hero.attack += 8;
                        screen.showMessageNow("\u83b7\u5f97[\u94c1\u5251],\u653b\u51fb\u529b+[8]");
                        break;
                    case 1:
                        GameUtil.hero.attack += 16;
                        screen.showMessageNow("\u83b7\u5f97[\u957f\u5251],\u653b\u51fb\u529b+[16]");
                        break;
                    case 2:
                        GameUtil.hero.attack += 30;
                        screen.showMessageNow("\u83b7\u5f97[\u5b9d\u77f3\u5251],\u653b\u51fb\u529b+[30]");
                        break;
                    case 3:
                        GameUtil.hero.attack += 40;
                        screen.showMessageNow("\u83b7\u5f97[\u7075\u5149\u5251],\u653b\u51fb\u529b+[40]");
                        break;
                    case 4:
                        GameUtil.hero.attack += 50;
                        screen.showMessageNow("\u83b7\u5f97[\u52c7\u58eb\u4e4b\u5251],\u653b\u51fb\u529b+[50]");
                        break;
                    case 5:
                        GameUtil.hero.defense += 7;
                        screen.showMessageNow("\u83b7\u5f97[\u76ae\u9769\u4e4b\u76fe],\u9632\u5fa1\u529b+[7]");
                        break;
                    case 6:
                        GameUtil.hero.defense += 13;
                        screen.showMessageNow("\u83b7\u5f97[\u94c1\u76fe],\u9632\u5fa1\u529b+[13]");
                        break;
                    case 7:
                        GameUtil.hero.defense += 22;
                        screen.showMessageNow("\u83b7\u5f97[\u5149\u4e4b\u76fe],\u9632\u5fa1\u529b+[22]");
                        break;
                    case 8:
                        GameUtil.hero.defense += 35;
                        screen.showMessageNow("\u83b7\u5f97[\u5723\u5149\u5341\u5b57\u76fe],\u9632\u5fa1\u529b+[35]");
                        break;
                    case 9:
                        GameUtil.hero.defense += 50;
                        screen.showMessageNow("\u83b7\u5f97[\u52c7\u8005\u4e4b\u76fe],\u9632\u5fa1\u529b+[50]");
                        break;
                    default:
                        break;
                }
                screen.setRoad(newCol, newRow);
                screen.updateStatusLabels();
                SoundPlayer.playTouchGoods();
            }
            break;
            case 8: { // SHOP
                ShopTile shop = (ShopTile) targetTile;
                ProgressHolder.getInstance();
                MapScreen screen = getInstance();
                // Input and path are cleared before the shop opens. Only shop variants 1 and 4
                // open anything, and both receive the current floor.
                screen.directionPad.clearSelection();
                screen.mapView.reset();
                switch (shop.variant) {
                    case 1:
                        ShopScene2.getInstance().applyPurchaseBonus(this.floor);
                        break;
                    case 4:
                        UpgradeScreen.getInstance().updateLabels(this.floor);
                        break;
                    default:
                        break;
                }
            }
            break;
        }
    }

    public final void goUp(int col, int row) {
        // Floors 0 to 44 and 46 to 54 go up by one. Floors 45 and 55 have no next floor, so
        // nextFloor stays −1 and nothing happens.
        int nextFloor = -1;
        if (this.floor >= 0 && this.floor < 45) {
            nextFloor = this.floor + 1;
        } else if (this.floor >= 46 && this.floor < 55) {
            nextFloor = this.floor + 1;
        }
        if (nextFloor >= 0) {
            this.enterMap(nextFloor, col, row);
        }
    }

    public final void enterMap(int floorIdx, int col, int row) {
        // Only the index is checked here. A start cell outside the map is not checked.
        if (floorIdx < 0 || floorIdx >= this.maps.length) {
            throw new IllegalArgumentException("mapIndex [" + floorIdx + "] out of size");
        }
        // The request only takes effect on the next tick. Until then the pad is cleared, the
        // loading scene is shown and state2 is 2.
        this.directionPad.clearSelection();
        this.mapView.reset();
        LoadingScene.getInstance().push();
        this.mapIndex = floorIdx;
        this.startX = col;
        this.startY = row;
        this.state2 = 2;
        UpdateThread.add(this);
        this.mapLoaded = true;
        // The analytics event fires only when the floor is not cached, which means the first visit
        // since newGame or loadGame.
        if (this.maps[floorIdx] == null) {
            MobclickAgent.onEvent(GameActivity.getInstance(), "layer", String.valueOf(floorIdx));
        }
    }

    /**
     * The hero's column and row change immediately; only the sprite position lags behind.
     */
    public final void setHeroPosition(int col, int row, boolean snap) {
        boolean validStep = true;
        GameUtil.hero.column = col;
        GameUtil.hero.row = row;
        int targetX = this.mapRect.left + GameUtil.tileWidth * col;
        int targetY = this.mapRect.top + GameUtil.tileHeight * row;
        // A snap sets the sprite and the target to the same point, so no slide happens, and it
        // sets mode 2. Snap calls skip the special-cell checks below, which is why arriving on a
        // return cell after a floor change does not send the hero straight back.
        if (snap) {
            this.heroScreenY = targetScreenY = targetY;
            this.heroScreenX = targetScreenX = targetX;
            GameUtil.hero.setMode(2);
        } else {
            this.targetScreenX = targetX;
            this.targetScreenY = targetY;
        }

        if (!snap) {
            // Fixed cells link floor pairs: 16 and 51, 8 and 52, 0 and 53, 3 and 54, 42 and 46, 35
            // and 55. Floors 25, 45 and 50 have dialog cells, and floor 0 has both kinds. For
            // example, reaching (4,0) on floor 16 calls enterMap(51, 5, 10).
            switch (this.floor) {
                case 16:
                    if (col == 4 && row == 0) {
                        this.enterMap(51, 5, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 35:
                    // This exit on floor 35 opens only while config.secretPassageHintStage is 2.
                    if (GameUtil.config.secretPassageHintStage == 2 && col == 0 && row == 0) {
                        this.enterMap(55, 5, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 25:
                    // entranceHintShown acts as a one-shot guard here, so the dialog appears only
                    // on the first visit to (5,7).
                    if (col == 5 && row == 7 && !GameUtil.config.entranceHintShown) {
                        GameUtil.config.entranceHintShown = true;
                        OptionDialog.getInstance().show("\u5c31\u662f\u8fd9\u91cc\u4e86,[\u653b]\u8fdb\u53bb", true, false, null);
                    } else {
                        validStep = false;
                    }
                    break;
                // The return cell (5,10) on floors 46 and 51 to 55 is where enterMap puts the hero
                // on arrival, so the hero has to step off and back on to leave.
                case 53:
                    if (col == 5 && row == 10) {
                        this.enterMap(0, 5, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 52:
                    if (col == 5 && row == 10) {
                        this.enterMap(8, 10, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 46:
                    if (col == 5 && row == 10) {
                        this.enterMap(42, 2, 0);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 54:
                    if (col == 5 && row == 10) {
                        this.enterMap(3, 10, 0);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 42:
                    // The passage from floor 42 at (2,0) to floor 46 requires
                    // config.secretPassageOpened. The reverse route from 46 needs nothing.
                    if (col == 2 && row == 0 && GameUtil.config.secretPassageOpened) {
                        this.enterMap(46, 5, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 45:
                    // floor45DialogShown acts as a one-shot guard for this dialog.
                    if (col == 5 && row == 1 && !GameUtil.config.floor45DialogShown) {
                        GameUtil.config.floor45DialogShown = true;
                        String[] lines = new String[]{
                                "[\u516c\u4e3b]\uff0c\u6211\u4eec\u8d70\u5427\uff01\u5f88\u5371\u9669\u7684\uff01",
                                "..........................",
                                "\u600e\u4e48\u4e86\uff1f",
                                "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\uff0c[\u53d7\u6b7b]\u5427\uff01\uff01\uff01\uff08\u7537\u58f0\uff09"};
                        DialogSequence.getInstance().show(lines, new ResetListener(this));
                    } else {
                        validStep = false;
                    }
                    break;
                case 55:
                    if (col == 5 && row == 10) {
                        this.enterMap(35, 0, 0);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 50:
                    // Fires once, guarded by floor50DialogShown, and only while the hero holds any
                    // of items 24, 25 or 26.
                    if (col == 5 && row == 8 && (
                            GameUtil.hero.hasItem(24) || GameUtil.hero.hasItem(25) || GameUtil.hero.hasItem(26))
                            && !GameUtil.config.floor50DialogShown) {
                        GameUtil.config.floor50DialogShown = true;
                        String[] lines = new String[]{
                                "\u4f60\u662f......\u662f\uff3b\u6211\uff3d\uff1f\uff01",
                                "\u8981\u4f7f\u7528[\u7ae0]...\u5fc5\u987b\u8981\u6709\u5f3a\u5927\u7684\u7cbe\u795e\u529b...\u6240\u4ee5\u4f60\u8981\u5148[\u6253\u8d25]\u4f60\u81ea\u5df1\u6765\u91ca\u653e[\u7cbe\u795e\u529b]\uff01\u6765\u5427\uff01\uff01"};
                        DialogSequence.getInstance().show(lines, null);
                    } else {
                        validStep = false;
                    }
                    break;
                case 8:
                    if (col == 10 && row == 10) {
                        this.enterMap(52, 5, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 51:
                    if (col == 5 && row == 10) {
                        this.enterMap(16, 4, 0);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 3:
                    if (col == 10 && row == 0) {
                        this.enterMap(54, 5, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                case 0:
                    if (col == 5 && row == 4) {
                        // floor0DialogShown guards this dialog, so it runs once per game. After
                        // that, (5,4) on floor 0 behaves as an ordinary cell.
                        if (!GameUtil.config.floor0DialogShown) {
                            GameUtil.config.floor0DialogShown = true;
                            String[] lines = new String[]{
                                    "\u770b\u6765\u4f60\u7684\u8fd0\u6c14\u4e0d\u9519\uff0c\u7adf\u7136\u80fd\u5230\u8fbe\u8fd9\u91cc...\u4e0d\u8fc7\u8fd9\u91cc\u662f\u4f60\u7684[\u7ec8\u70b9]\u4e86",
                                    "\u8fd9\u91cc\u5f53\u7136\u662f\u7ec8\u70b9\uff01\u56e0\u4e3a\u6211\u4f1a\u51fb\u8d25\u4f60\u5e76\u6551\u8d70[\u516c\u4e3b]\uff01\uff01",
                                    "\u4f3c\u4e4e\u4f60\u8fd8\u672a\u660e\u767d...",
                                    "\u9664\u4e86[\u51fb\u8d25]\u4f60\u5916\uff0c\u6211\u8fd8\u8981\u660e\u767d\u4ec0\u4e48\uff1f",
                                    "\u7b97\u4e86\uff0c\u4e00\u51b3\u96cc\u96c4\u5427"};
                            DialogSequence.getInstance().show(lines, null);
                        } else {
                            validStep = false;
                        }
                    } else if (col == 5 && row == 10) {
                        this.enterMap(53, 5, 10);
                        SoundPlayer.playToHideLayer();
                    } else {
                        validStep = false;
                    }
                    break;
                default:
                    validStep = false;
                    break;
            }

            // The path overlay is reset only when a special cell fired, so ordinary steps keep a
            // route that is being followed.
            if (validStep) {
                this.mapView.reset();
            }
        }
    }

    /**
     * Runs every frame. It updates all tiles, advances the walk animation, slides the sprite
     * toward its target and adds the frame time to the play clock.
     */
    @Override
    public final void update(long time) {
        super.update(time);

        if (this.currentMap != null) {
            Tile[][] tiles = this.currentMap.tiles;
            if (tiles != null) {
                for (int i = 0; i < tiles.length; i++) {
                    for (int j = 0; j < tiles[i].length; j++) {
                        // Every cell must hold a tile, because a null cell fails here and in
                        // drawChildren.
                        tiles[i][j].update(time);
                    }
                }
            }
        }

        GameState hero = GameUtil.hero;
        // While the mode is not 4, walkFrame cycles 0, 1, 2, 3. It selects the sprite frame used
        // in drawChildren.
        if (hero.mode != 4 && time >= 300L) {
            hero.walkFrame++;
            if (hero.walkFrame > 3) {
                hero.walkFrame = 0;
            }
        }

        boolean moving = false;

        // Each frame moves the sprite a quarter tile on each axis and clamps at the target. For
        // example, with 40-pixel tiles the step is 10 and a move takes four frames; with 42-pixel
        // tiles it is also 10 and the fifth frame clamps the last 2 pixels.
        if (this.heroScreenX != this.targetScreenX) {
            moving = true;
            int step = GameUtil.tileWidth >> 2;
            if (this.targetScreenX > this.heroScreenX) {
                this.heroScreenX += step;
                if (this.heroScreenX > this.targetScreenX) {
                    this.heroScreenX = this.targetScreenX;
                }
            } else {
                this.heroScreenX -= step;
                if (this.heroScreenX < this.targetScreenX) {
                    this.heroScreenX = this.targetScreenX;
                }
            }
        }

        if (this.heroScreenY != this.targetScreenY) {
            moving = true;
            int step = GameUtil.tileHeight >> 2;
            if (this.targetScreenY > this.heroScreenY) {
                this.heroScreenY += step;
                if (this.heroScreenY > this.targetScreenY) {
                    this.heroScreenY = this.targetScreenY;
                }
            } else {
                this.heroScreenY -= step;
                if (this.heroScreenY < this.targetScreenY) {
                    this.heroScreenY = this.targetScreenY;
                }
            }
        }

        // This keeps a direction chosen during loading from acting on the new floor.
        if (this.state2 != 1) {
            this.directionPad.clearSelection();
        }

        // mode 4 stops the walkFrame cycle above, and frame 0 is the sprite shown while the hero
        // stands still.
        if (!moving && this.directionPad.selectedIndex < 0) {
            GameState h = GameUtil.hero;
            h.mode = 4;
            h.walkFrame = 0;
        }

        // time is compared with lastTickTime, which newGame and loadGame take from
        // System.currentTimeMillis, so both must use the same clock.
        long delta = time - this.lastTickTime;
        this.lastTickTime = time;
        this.playTime += delta;
        long seconds = this.playTime / 1000L;
        // The label changes only on a new whole second. For example, 59,900 ms plus a 200 ms frame
        // gives 60,100 ms and 60 seconds, which beats 59 and rewrites the text.
        if (seconds > this.shownSeconds) {
            this.shownSeconds = seconds;
            this.timerLabel.setText(seconds + "\u79d2");
        }
    }

    @Override
    protected final void draw(Canvas canvas, Paint paint) {
        int w = GameView.getScreenWidth();
        int h = GameView.getScreenHeight();
        // The background image is tiled over the whole screen each frame, and nothing is drawn if
        // the bitmap is missing.
        Bitmap bg = BitmapCache.loadAssetBitmap("gamebg.jpg", -1, -1);
        if (bg != null) {
            GameUtil.drawTiled(bg, 0, 0, w, h, canvas, paint);
        }
    }

    /**
     * Draws in three layers: floor under every cell, then objects, then the hero.
     * super.drawChildren runs last so that widgets such as the toast and pad sit on top.
     */
    @Override
    protected final void drawChildren(Canvas canvas, Paint paint) {
        if (this.currentMap != null) {
            Tile[][] tiles = this.currentMap.tiles;
            if (tiles != null) {
                // Pass 1: floor tiles
                int rowTop = this.mapRect.top;
                // Pass one paints the shared floorTile under every cell, so pass two only has to
                // draw what sits on top.
                for (int row = 0; row < tiles.length; row++) {
                    int colLeft = this.mapRect.left;
                    for (int col = 0; col < tiles[row].length; col++) {
                        this.floorTile.draw(colLeft, rowTop, canvas, paint);
                        colLeft += GameUtil.tileWidth;
                    }
                    rowTop += GameUtil.tileHeight;
                }

                // Pass 2: objects (walls, monsters, goods, npcs, equips, shops, stairs, doors)
                rowTop = this.mapRect.top;
                for (int row = 0; row < tiles.length; row++) {
                    int colLeft = this.mapRect.left;
                    for (int col = 0; col < tiles[row].length; col++) {
                        Tile tile = tiles[row][col];
                        if (tile.type == 3) {
                            // Monster
                            Monster mon = (Monster) tile;
                            // Monsters 42, 43 and 44 are drawn one tile left and two tiles up,
                            // while their cell in the grid stays the same.
                            if (mon.monsterId != 42 && mon.monsterId != 43 && mon.monsterId != 44) {
                                tile.draw(colLeft, rowTop, canvas, paint);
                            } else {
                                // Large monsters are drawn one tile left and two tiles up
                                tile.draw(colLeft - GameUtil.tileWidth, rowTop - (GameUtil.tileHeight << 1), canvas, paint);
                            }
                        } else {
                            // Other objects: skip empty road tiles (variant 0)
                            boolean draw = tile.type != 0 || ((RoadTile) tile).variant != 0;
                            // A road of variant 0 looks the same as the floor already drawn, so it
                            // is skipped.
                            if (draw) {
                                tile.draw(colLeft, rowTop, canvas, paint);
                            }
                        }
                        colLeft += GameUtil.tileWidth;
                    }
                    rowTop += GameUtil.tileHeight;
                }
            }

            // Draw hero
            GameState hero = GameUtil.hero;
            int hx = this.heroScreenX;
            int hy = this.heroScreenY;
            // The frame file name combines job, facing and frame. For example, hero.job 1,
            // facing 2 and walkFrame 3 give "hero/1_2_3.png".
            String spritePath = "hero/" + hero.job + "_" + hero.facing + "_" + hero.walkFrame + ".png";
            // The sprite is requested at tile size, and nothing is drawn if the frame is missing.
            Bitmap heroFrame = BitmapCache.loadAssetBitmap(spritePath, GameUtil.tileWidth, GameUtil.tileHeight);
            if (heroFrame != null) {
                canvas.drawBitmap(heroFrame, hx, hy, paint);
            }
        }
        super.drawChildren(canvas, paint);
    }

    @Override
    public final boolean onTouch(int action, int x, int y) {
        // A touch with action 0 outside the map overlay drops any pending route before normal
        // touch handling.
        if (action == 0 && !this.mapView.hitTest(x, y)) {
            this.mapView.reset();
        }
        return super.onTouch(action, x, y);
    }

    @Override
    protected final void onWidgetClicked(Widget child) {
        // Only the monster book, fly, door key and iron pickaxe buttons have handlers here. Other
        // widgets get only the base behavior.
        super.onWidgetClicked(child);

        if (child == this.monsterBookButton) {
            // Collects every monster tile on the current floor in row-major order, including
            // repeats of the same kind. An empty floor shows a non-blocking message instead.
            ObjectList monsters = new ObjectList(10);
            for (int r = 0; r < this.currentMap.tiles.length; r++) {
                for (int c = 0; c < this.currentMap.tiles[r].length; c++) {
                    Tile tile = this.currentMap.tiles[r][c];
                    if (tile.type == 3) {
                        monsters.add(tile);
                    }
                }
            }
            if (monsters.size > 0) {
                Monster[] arr = new Monster[monsters.size];
                for (int i = 0; i < monsters.size; i++) {
                    arr[i] = (Monster) monsters.get(i);
                }
                BattleScreen.getInstance().populate(arr);
            } else {
                this.showMessageSilent("\u6ca1\u6709\u602a\u7269", false);
            }
        } else if (child == this.flyButton) {
            boolean canFly = true;
            // Flying is refused on floors 0, 1, 35 and 45 and on all floors 46 to 55, with a
            // message and the invalid sound.
            if (this.floor == 35 || this.floor == 45 || this.floor == 1 || this.floor == 0 || (this.floor >= 46 && this.floor <= 55)) {
                canFly = false;
            }
            if (canFly) {
                FloorSelectScreen.getInstance().push();
            } else {
                this.showMessageNow("\u8fd9\u91cc\u65e0\u6cd5\u4f7f\u7528");
                SoundPlayer.playInvalidDown();
            }
        } else if (child == this.doorKeyButton) {
            boolean success = false;
            // Succeeds only when the tile in front is a wall of kind 4 or 5 or a road of variant
            // 1.
            Tile target = this.getTileInFront();
            if (target != null) {
                if (target.type == 2) {
                    WallTile wall = (WallTile) target;
                    if (wall.kind == 4 || wall.kind == 5) {
                        success = true;
                    }
                } else if (target.type == 0 && ((RoadTile) target).variant == 1) {
                    success = true;
                }
            }
            if (success) {
                // A variant 0 door is placed, which moveHero opens only while the hero holds item
                // 0.
                DoorTile door = new DoorTile((byte) 0);
                door.column = target.column;
                door.row = target.row;
                this.currentMap.tiles[door.row][door.column] = door;
            }
            // Item 12 is consumed only on success. A failed use plays the invalid sound and keeps
            // the item.
            if (!success) {
                SoundPlayer.playInvalidDown();
            } else {
                GameUtil.hero.consumeItem(12);
                SoundPlayer.playBuy();
            }
        } else if (child == this.ironPickaxeButton) {
            boolean success = false;
            // On floor 53 the message is shown and, because success stays false, the invalid sound
            // plays as well.
            if (this.floor == 53) {
                this.showMessageNow("\u8fd9\u91cc[\u65e0\u6cd5\u4f7f\u7528]");
            } else {
                Tile target = this.getTileInFront();
                if (target != null) {
                    if (target.type == 3) {
                        Monster mon = (Monster) target;
                        // Monster ids 4, 5, 17, 44 and 47 cannot be removed this way, and an NPC
                        // counts only when it is id 1 on floor 0.
                        if (mon.monsterId != 4 && mon.monsterId != 5 && mon.monsterId != 17
                                && mon.monsterId != 44 && mon.monsterId != 47) {
                            success = true;
                        }
                    } else if (target.type == 6) {
                        NpcTile npc = (NpcTile) target;
                        if (npc.npcId == 1 && this.floor == 0) {
                            success = true;
                        }
                    }
                }
                if (success) {
                    // The target is replaced by monster id 0 rather than by road, and item 13 is
                    // consumed.
                    Monster mon = new Monster((byte) 0);
                    mon.column = target.column;
                    mon.row = target.row;
                    this.currentMap.tiles[mon.row][mon.column] = mon;
                }
            }
            if (!success) {
                SoundPlayer.playInvalidDown();
            } else {
                GameUtil.hero.consumeItem(13);
                SoundPlayer.playBuy();
            }
        }
    }

    /**
     * Leaving the page also stops any pending tick, so a map load that has not started yet does
     * not run after exit.
     */
    @Override
    protected final void onExit() {
        super.onExit();
        this.deactivate();
    }

    /**
     * Back always opens the main menu and reports that it was handled.
     */
    @Override
    public final boolean canHandleBack() {
        MainMenu mainMenu = MainMenu.getInstance();
        mainMenu.push();
        return true;
    }

    /**
     * Blocking, so it replaces any toast that is showing.
     */
    public final void showMessageNow(String text) {
        this.showMessage(text, 1500L, true);
    }

    /**
     * Non-blocking, so it is dropped while another toast is visible.
     */
    public final void showMessageSilent(String text, boolean flag) {
        this.showMessage(text, 1500L, false);
    }

    /**
     * For example, mapRect.left 20 and tileWidth 40 put column 3 at x 140.
     */
    public final int getScreenX(int col) {
        return this.mapRect.left + GameUtil.tileWidth * col;
    }

    public final int getScreenY(int row) {
        return this.mapRect.top + GameUtil.tileHeight * row;
    }

    /**
     * Puts a fresh variant 0 road in the cell. The column and row are narrowed to bytes, which is
     * enough for maps whose size fits in a byte.
     */
    public final void setRoad(int col, int row) {
        RoadTile road = new RoadTile((byte) 0);
        road.column = (byte) col;
        road.row = (byte) row;
        this.currentMap.tiles[row][col] = road;
    }

    /**
     * There is no bounds check, so the cell must lie inside the map.
     */
    public final boolean isRoad(int col, int row) {
        return this.currentMap.tiles[row][col].type == 0;
    }

    public final Tile getTile(int col, int row) {
        Tile[][] tiles = this.currentMap.tiles;
        // The width comes from row 0, so the grid must have at least one row and all rows must
        // have the same length.
        if (col >= 0 && col < tiles[0].length && row >= 0 && row < tiles.length) {
            return tiles[row][col];
        }
        return null;
    }

    /**
     * Starts a fresh game. Every cached floor is dropped so each floor reloads its starting layout
     * from assets, then floor 25 is requested at (5,10).
     */
    public final void newGame() {
        this.clearEffects();
        for (int i = 0; i < this.maps.length; i++) {
            this.maps[i] = null;
        }
        // The sentinels lose to any real floor, so after the first load both values equal 25.
        this.minFloorReached = Integer.MAX_VALUE;
        this.maxFloorReached = Integer.MIN_VALUE;
        GameUtil.hero.reset();
        GameUtil.config.reset();
        this.directionPad.clearSelection();
        this.mapView.reset();
        this.updateStatusLabels();
        // deactivate runs before enterMap, which registers the screen again for the load.
        this.deactivate();
        this.enterMap(25, 5, 10);
        // The clock is reset after the request because the load only happens on a later tick.
        this.lastTickTime = System.currentTimeMillis();
        this.playTime = 0L;
        this.shownSeconds = 0L;
    }

    /**
     * Pickups in moveHero must update the fields these labels read.
     */
    public final void updateStatusLabels() {
        // hero.job picks the job text and hero.status picks the status text. Values outside these
        // cases leave the label unchanged.
        switch (GameUtil.hero.job) {
            case 0:
                GameUtil.parseMessages("\u804c\u4e1a[\u65e0]", this.jobLabel);
                break;
            case 1:
                GameUtil.parseMessages("\u804c\u4e1a[\u8d24\u8005" + GameUtil.hero.jobTier + "]", this.jobLabel);
                break;
            case 2:
                GameUtil.parseMessages("\u804c\u4e1a[\u9738\u8005" + GameUtil.hero.jobTier + "]", this.jobLabel);
                break;
            case 3:
                GameUtil.parseMessages("\u804c\u4e1a[\u52c7\u8005" + GameUtil.hero.jobTier + "]", this.jobLabel);
                break;
        }

        switch (GameUtil.hero.status) {
            case 0:
                GameUtil.parseMessages("\u72b6\u6001[\u6b63\u5e38]", this.statusLabel);
                break;
            case 1:
                GameUtil.parseMessages("\u72b6\u6001[\u8870\u5f31]", this.statusLabel);
                break;
            case 2:
                GameUtil.parseMessages("\u72b6\u6001[\u4e2d\u6bd2]", this.statusLabel);
                break;
        }

        // The stat labels show raw numbers with no range check or formatting.
        this.levelLabel.setText("\u7b49\u7ea7 " + GameUtil.hero.level);
        this.hpLabel.setText("\u751f\u547d " + GameUtil.hero.life);
        this.attackLabel.setText("\u653b\u51fb " + GameUtil.hero.attack);
        this.defenseLabel.setText("\u9632\u5fa1 " + GameUtil.hero.defense);
        this.agilityLabel.setText("\u654f\u6377 " + GameUtil.hero.agility);
        this.expLabel.setText("\u7ecf\u9a8c " + GameUtil.hero.experience);

        // itemCounts slots 0, 1 and 2 are the three key numbers that spawnEffectAt sends to the
        // key icons.
        this.yellowKeyCount.setText(String.valueOf(GameUtil.hero.itemCounts[0]));
        this.blueKeyCount.setText(String.valueOf(GameUtil.hero.itemCounts[1]));
        this.redKeyCount.setText(String.valueOf(GameUtil.hero.itemCounts[2]));
        this.goldCount.setText(String.valueOf(GameUtil.hero.gold));
    }

    public final void goDown(int col, int row) {
        int nextFloor = -1;
        // Floors 1 to 45 and 47 to 55 go down by one. Floors 0 and 46 have no floor below, so
        // nothing happens.
        if (this.floor > 0 && this.floor <= 45) {
            nextFloor = this.floor - 1;
        } else if (this.floor > 46 && this.floor <= 55) {
            nextFloor = this.floor - 1;
        }
        if (nextFloor >= 0) {
            this.enterMap(nextFloor, col, row);
        }
    }

    /**
     * Shows a fixed message and plays the level-up sound. The hero's stats are not changed here.
     */
    public final void showLevelUp() {
        this.showMessageNow("\u6280\u80fd\u7b49\u7ea7[\u63d0\u5347]1\u7ea7");
        SoundManager.getInstance().play("media/level_up.mp3");
    }

    /**
     * Runs once per enterMap. It loads the requested floor if needed, places the hero, updates the
     * reached range, then unregisters and closes the loading scene.
     */
    @Override
    public final void tick(long time) {
        switch (this.state2) {
            case 2: {
                boolean error = false;
                try {
                    // A cached floor is reused as it is, with all its earlier changes.
                    if (this.maps[this.mapIndex] == null) {
                        GameActivity context = GameActivity.getInstance();
                        String mapFile;
                        // Indexes below 25 use reversed file numbers and the rest use their own
                        // number. For example, index 0 reads maps/24, index 24 reads maps/0 and
                        // index 25 reads maps/25.
                        if (this.mapIndex < 25) {
                            mapFile = "maps/" + (25 - this.mapIndex - 1);
                        } else {
                            mapFile = "maps/" + this.mapIndex;
                        }
                        InputStream stream = context.getAssets().open(mapFile);
                        MapLoader loaded = new MapLoader(stream);
                        stream.close();
                        this.maps[this.mapIndex] = loaded;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = true;
                }

                // After a failure, floor and currentMap keep their old values, so the hero stays
                // on the previous floor.
                if (error) {
                    this.maps[this.mapIndex] = null;
                    GameView.getInstance().showMessage("\u52a0\u8f7d\u5730\u56fe\u4fe1\u606f\u51fa\u9519!");
                } else {
                    this.floor = this.mapIndex;
                    this.currentMap = this.maps[this.mapIndex];

                    // With no valid start cell, the hero starts on the first stair tile found
                    // scanning rows top to bottom and columns left to right.
                    if (this.startX < 0 || this.startY < 0) {
                        outer:
                        for (int row = 0; row < this.currentMap.height; row++) {
                            for (int col = 0; col < this.currentMap.width; col++) {
                                Tile tile = this.getTile(col, row);
                                if (tile.type == 1) {
                                    this.startX = col;
                                    this.startY = row;
                                    break outer;
                                }
                            }
                        }
                    }

                    // A snap, so the hero appears at once and no special cell fires on arrival.
                    this.setHeroPosition(this.startX, this.startY, true);
                    this.updateFloorLabel();

                    // The reached range only grows; for example, loading floor 24 after 25 sets
                    // the minimum to 24.
                    if (this.minFloorReached > this.floor) {
                        this.minFloorReached = this.floor;
                    }
                    if (this.maxFloorReached < this.floor) {
                        this.maxFloorReached = this.floor;
                    }
                }

                // These steps run after both success and failure, so the loading scene always
                // closes and tick does not repeat.
                this.directionPad.clearSelection();
                this.mapView.reset();
                this.state2 = 1;
                this.deactivate();
                LoadingScene.getInstance().pop();

                R prefs = R.getInstance();
                // The movement hint opens only while pointActionShown is false. The flag is set
                // and save is called before the dialog opens.
                if (!prefs.pointActionShown) {
                    prefs.pointActionShown = true;
                    prefs.save();
                    OptionDialog.getInstance().show("[\u70b9\u51fb\u5730\u56fe]\u53ef\u4ee5\u63a7\u5236\u60a8\u7684\u82f1\u96c4\u79fb\u52a8,\u70b9\u51fb[\u7b2c\u4e00\u6b21]\u751f\u6210\u79fb\u52a8\u8def\u5f84,[\u518d]\u70b9\u90a3\u4e2a\u70b9\u5c31\u5f00\u59cb\u79fb\u52a8",
                            true, false, null);
                }

                // openingStoryPending is consumed here as a one-shot flag that opens the
                // game-start result screen after the first load.
                if (GameUtil.config.openingStoryPending) {
                    // The flag is cleared before the screen is pushed, so the game-start screen
                    // opens only once.
                    GameUtil.config.openingStoryPending = false;
                    ResultScreen result = ResultScreen.forResult(ResultType.GameStartResult);
                    result.push();
                }
                break;
            }
        }
    }

    /**
     * UpdateThread calls tick only while this returns true.
     */
    @Override
    public final boolean isTickable() {
        return this.mapLoaded;
    }

    /**
     * Restores a saved game from the app file "xmt0" in a fixed byte order. Every field depends on
     * the one before it, so changing any read shifts all later fields.
     */
    public final void loadGame() throws IOException {
        this.directionPad.clearSelection();
        this.mapView.reset();

        GameActivity context = GameActivity.getInstance();
        FileInputStream stream = context.openFileInput("xmt0");

        GameState hero = GameUtil.hero;
        byte[] buf = new byte[4];

        // Eleven 4-byte integers come first, in this order, each decoded by GameUtils.bytesToInt.
        stream.read(buf);
        hero.job = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.jobTier = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.life = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.attack = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.defense = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.agility = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.gold = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.experience = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.level = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.status = GameUtils.bytesToInt(buf, 0, 4);
        stream.read(buf);
        hero.criticalChance = GameUtils.bytesToInt(buf, 0, 4);
        // The hero's column and row are single bytes.
        hero.column = (byte) stream.read();
        hero.row = (byte) stream.read();

        // Each item count is one byte, so only counts 0 to 255 can be restored.
        for (int i = 0; i < hero.itemCounts.length; i++) {
            hero.itemCounts[i] = stream.read();
        }

        // Floors are cleared first so that any floor not stored in the save reloads from assets on
        // its next visit.
        for (int i = 0; i < this.maps.length; i++) {
            this.maps[i] = null;
        }

        // The minimum floor, maximum floor and current floor are single bytes, which is enough for
        // floors 0 to 55.
        this.minFloorReached = stream.read();
        this.maxFloorReached = stream.read();
        this.floor = stream.read();

        // One marker byte per floor from the minimum to the maximum. A 0 means map data follows
        // and is read by MapLoader from the same stream, so the parser must consume exactly that
        // floor's bytes.
        for (int i = this.minFloorReached; i <= this.maxFloorReached; i++) {
            int hasMap = stream.read();
            if (hasMap == 0) {
                MapLoader loaded = new MapLoader(stream);
                this.maps[i] = loaded;
            } else {
                this.maps[i] = null;
            }
        }

        byte[] timeBuf = new byte[4];
        stream.read(timeBuf);
        // Stored as whole seconds. For example, 3725 becomes 3,725,000 ms and the label shows
        // 3725.
        this.playTime = GameUtils.bytesToInt(timeBuf, 0, 4) * 1000;
        this.lastTickTime = System.currentTimeMillis();
        this.shownSeconds = this.playTime / 1000L;
        this.timerLabel.setText(this.shownSeconds + "\u79d2");

        // config is reset first, so any field not read below keeps its default.
        GameUtil.config.reset();
        PlayerState config = GameUtil.config;
        // The config fields follow as one byte each, except purchaseCount, which takes 4 bytes.
        // Any nonzero byte counts as true.
        config.level = stream.read();
        byte[] expBuf = new byte[4];
        stream.read(expBuf);
        config.purchaseCount = GameUtils.bytesToInt(expBuf, 0, 4);
        config.goldShopUpgraded = stream.read() != 0;
        config.expShopUpgraded = stream.read() != 0;
        config.openingStoryPending = stream.read() != 0;
        config.entranceHintShown = stream.read() != 0;
        config.undergroundPassageOpened = stream.read() != 0;
        config.treasureQuestStage = (byte) stream.read();
        config.floor45DialogShown = stream.read() != 0;
        config.appraisalStage = (byte) stream.read();
        config.secretPassageOpened = stream.read() != 0;
        config.floor50DialogShown = stream.read() != 0;
        config.hasDivineSwordProof = stream.read() != 0;
        config.hasAnyDoor = stream.read() != 0;
        config.secretPassageHintStage = (byte) stream.read();
        config.floor0DialogShown = stream.read() != 0;
        config.hasAmulet = stream.read() != 0;
        config.hasMirror = stream.read() != 0;
        config.hasCoinBag = stream.read() != 0;
        config.hasBook = stream.read() != 0;

        if (stream != null) {
            stream.close();
        }

        // The saved floor must lie inside the stored range with a 0 marker, otherwise currentMap
        // becomes null.
        this.currentMap = this.maps[this.floor];
        this.setHeroPosition(GameUtil.hero.column, GameUtil.hero.row, true);
        this.updateStatusLabels();
        this.updateFloorLabel();
        // Loading is synchronous, so state2 goes straight to 1 without enterMap or a tick.
        this.state2 = 1;
    }

    /**
     * life is clamped to 0 first. Item 21 revives the hero with 2000 and is consumed. Without it,
     * sounds are released before the death sound plays and the game-over dialog opens.
     */
    public final void handleDeath() {
        // For example, life −30 becomes 0. If the hero holds item 21, life is then set to 2000.
        if (GameUtil.hero.life < 0) {
            GameUtil.hero.life = 0;
        }
        // Input and path are cleared in both outcomes, so no queued step runs during the revival
        // message or the game-over dialog.
        this.directionPad.clearSelection();
        this.mapView.reset();
        if (GameUtil.hero.hasItem(21)) {
            GameUtil.hero.life = 2000;
            GameUtil.hero.consumeItem(21);
            this.showMessageNow("\u4f7f\u7528[\u5723\u6c34]\uff0c\u60a8[\u590d\u6d3b]\u4e86");
        } else {
            SoundManager.getInstance().release();
            SoundManager.getInstance().play("media/death.mp3");
            OptionDialog.getInstance().show("\u62b1\u6b49\uff0c\u60a8\u5df2[\u9635\u4ea1]\uff0c\u8bf7\u91cd\u65b0\u5f00\u59cb\u6e38\u620f", true, false, new MainMenuListener(this));
        }
    }
}
