/*
 * Represents an item lying on the map: MapLoader builds one for map type 4, and the variant byte
 * selects both the picture goods/<variant>.png and a Chinese effect text in description. The 27
 * described variants 0–26 match the size of GameState.itemCounts. Update is empty because items
 * never animate.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 游戏地图中的物品瓦片
 * 表示各种物品，并带有物品效果的说明
 */
public final class GoodsTile extends Tile {
    public byte variant;
    /**
     * Stays null for any variant outside 0–26, since the switch has no default branch.
     */
    public String description;

    public GoodsTile(byte variant) {
        super((byte) 4);
        this.variant = variant;
        // Variants 0–2 describe opening yellow, blue and red doors, 3–7 stat or life bonuses, 8–9
        // curing poison and weakness, 10–22 tools and special effects, 23 agility, and 24–26
        // job-change proofs. The text only describes; no effect is applied in this class.
        switch (variant) {
            case 0:
                description = "可以打开黄门";
                break;
            case 1:
                description = "可以打开蓝门";
                break;
            case 2:
                description = "可以打开红门";
                break;
            case 3:
                description = "攻击+2";
                break;
            case 4:
                description = "防御+2";
                break;
            case 5:
                description = "敏捷+1";
                break;
            case 6:
                description = "生命+150";
                break;
            case 7:
                description = "生命+400";
                break;
            case 8:
                description = "可以解除中毒状态";
                break;
            case 9:
                description = "可以解除衰弱状态";
                break;
            case 10:
                description = "查看怪物能力";
                break;
            case 11:
                description = "启动飞行功能";
                break;
            case 12:
                description = "将特定的墙或熔岩换成黄门";
                break;
            case 13:
                description = "将怪物变成绿色史莱姆";
                break;
            case 14:
                description = "减半法师系怪物对勇者的伤害";
                break;
            case 15:
                description = "等级+1";
                break;
            case 16:
                description = "使用后生命翻倍";
                break;
            case 17:
                description = "可以打开宝石门";
                break;
            case 18:
                description = "金币+200";
                break;
            case 19:
                description = "所有钥匙数+1";
                break;
            case 20:
                description = "交给小偷，帮你打开地下通道";
                break;
            case 21:
                description = "死后复活,生命2000";
                break;
            case 22:
                description = "将熔岩化为平地";
                break;
            case 23:
                description = "敏捷+3";
                break;
            case 24:
                description = "贤者之证，转职为贤者";
                break;
            case 25:
                description = "霸者之证，转职为霸者";
                break;
            case 26:
                description = "勇者之证，转职为勇者";
                break;
        }
    }

    @Override
    public final void update(long now) {}

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        // Loads the picture by variant at one tile's width and height; when the load yields null
        // the cell is simply not drawn.
        Bitmap bitmap = BitmapCache.loadAssetBitmap("goods/" + variant + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
