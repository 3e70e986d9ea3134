/*
 * Describes one enemy cell: the id byte from the map selects, through one switch, a name, combat
 * numbers, rewards and special traits, while AnimatedTile flips its frame for the picture. The
 * constructor first sets the defaults (one hit, no poison, no weakening, defence counted, ability
 * text for none), so each case only overrides what differs. Large monsters use frames 2–3 and draw
 * three tiles square; all others use frames 0–1 at one tile.
 */
package com.ss.a.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.game2.GameUtil;
import com.ss.manager.BitmapCache;

/**
 * 代表游戏中的敌对角色
 * 继承自AnimatedTile类，支持动画效果
 */
public final class Monster extends AnimatedTile {
    /**
     * 怪物的名称
     */
    public String name;
    /**
     * 怪物的生命值，战斗中递减
     */
    public int life;
    /**
     * 怪物的攻击力
     */
    public int attack;
    /**
     * 怪物的防御力
     */
    public int defense;
    /**
     * 怪物的敏捷，即英雄攻击落空的几率(%)
     */
    public int agility;
    /**
     * 击败怪物获得的金币
     */
    public int gold;
    /**
     * 击败怪物获得的经验值
     */
    public int experience;
    /**
     * 怪物暴击的几率(%)
     */
    public int criticalChance;
    /**
     * 怪物的攻击次数
     */
    public int hitCount;
    /**
     * 中毒伤害的数值，-1表示不使用中毒效果
     */
    public int poisonAmount;
    /**
     * 削弱效果的数值，-1表示不使用削弱效果
     */
    public int weakenAmount;
    /**
     * 怪物是否无视防御力，默认false
     */
    public boolean ignoresDefense;
    /**
     * 怪物的特殊能力描述，默认为"没有"
     */
    public String specialAbility;
    /**
     * 怪物的唯一标识符
     */
    public byte monsterId;

    /**
     * Ordinary monsters animate between frames 0 and 1 and draw at one tile's size.
     */
    public Monster(byte monsterId) {
        this(monsterId, 0, 1);
    }

    /**
     * MapLoader calls this form with frames 2 and 3 only for ids 42–44; the frame range chosen
     * here also decides the drawing size in draw.
     */
    public Monster(byte monsterId, int minFrame, int maxFrame) {
        super((byte) 3, minFrame, maxFrame); // 瓦片类型3，并传入动画帧范围
        this.monsterId = monsterId; // 存储此怪物的唯一标识符
        this.hitCount = 1; // 默认攻击次数为1
        this.poisonAmount = -1; // 默认不使用中毒效果
        this.weakenAmount = -1; // 默认不使用削弱效果
        this.ignoresDefense = false; // 默认不无视防御力
        this.specialAbility = "没有"; // 默认特殊能力为"没有"

        // 定义各种怪物的属性（名称、生命值、攻击力、防御力、敏捷、金币、经验值、暴击几率）
        switch (monsterId) {
            case 0:
                setStats("绿色史莱姆", 40, 18, 1, 0, 1, 1, 0);
                break;
            case 1:
                setStats("红色史莱姆", 50, 20, 4, 0, 2, 1, 1);
                break;
            case 2:
                setStats("黑色史莱姆", 80, 37, 9, 0, 5, 1, 4);
                break;
            case 3:
                setStats("史莱姆王", 172, 130, 60, 2, 19, 2, 6);
                break;
            case 4:
                // The silver and gold slimes, ids 4 and 5, have almost no life or attack, agility
                // values of 8000 and 9999, no gold or experience, and strike two or three times.
                setStats("白银史莱姆", 10, 1, 10, 8000, 0, 0, 15);
                hitCount = 2; // 特殊攻击
                specialAbility = "特殊战斗";
                break;
            case 5:
                setStats("黄金史莱姆", 20, 1, 10, 9999, 0, 0, 20);
                hitCount = 3; // 特殊攻击
                specialAbility = "特殊战斗";
                break;
            case 6:
                setStats("蝙蝠", 55, 32, 2, 4, 3, 1, 4);
                break;
            case 7:
                setStats("大蝙蝠", 66, 55, 12, 4, 6, 1, 5);
                // Multi-hit ids raise hitCount: 7 and 38 strike twice, 8 three times, 39 four
                // times and 47 twice.
                hitCount = 2; // 多次攻击
                specialAbility = "多段攻击";
                break;
            case 8:
                setStats("红蝙蝠", 210, 185, 70, 4, 24, 3, 5);
                hitCount = 3; // 多次攻击
                specialAbility = "多段攻击";
                break;
            case 9:
                // Id 9 both poisons for 12 and hits twice, but specialAbility holds only one
                // label, so it shows the poison text.
                setStats("毒蝙蝠", 1091, 971, 950, 5, 150, 16, 8);
                poisonAmount = 12; // 中毒攻击
                hitCount = 2; // 多次攻击
                specialAbility = "毒攻击";
                break;
            case 10:
                // Ids 10–17 form the caster line: each sets ignoresDefense with matching text, and
                // id 14 additionally poisons for 10 while its label stays the defence one.
                setStats("魔法师", 65, 10, 5, 0, 4, 1, 2);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                break;
            case 11:
                setStats("中级魔法师", 190, 20, 20, 0, 8, 1, 2);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                break;
            case 12:
                setStats("上级魔法师", 290, 40, 90, 0, 27, 3, 2);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                break;
            case 13:
                setStats("魔法师首领", 330, 70, 150, 5, 43, 5, 10);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                break;
            case 14:
                setStats("魔法师元帅", 380, 90, 280, 5, 59, 6, 12);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                poisonAmount = 10; // 中毒攻击
                break;
            case 15:
                setStats("大法师", 450, 100, 302, 1, 77, 8, 2);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                break;
            case 16:
                setStats("红衣大法师", 875, 120, 513, 1, 101, 11, 2);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                break;
            case 17:
                setStats("暗黑魔法师", 1650, 220, 920, 6, 500, 51, 8);
                ignoresDefense = true; // 无视防御力
                specialAbility = "无视防御";
                break;
            case 18:
                // Ids 18–34 are plain stat blocks except where a case adds a trait; their agility
                // stays in single digits apart from 28 and 29, at 30 and 50.
                setStats("骷髅", 95, 70, 0, 3, 5, 1, 4);
                break;
            case 19:
                setStats("骷髅兵", 190, 100, 5, 3, 13, 2, 4);
                break;
            case 20:
                setStats("中级骷髅兵", 290, 170, 23, 3, 21, 3, 5);
                break;
            case 21:
                // Ids 21, 41 and 42 weaken, by 13, 10 and 7 respectively, and carry the weakness
                // label.
                setStats("高级骷髅兵", 1020, 1341, 600, 3, 145, 15, 5);
                weakenAmount = 13; // 虚弱攻击
                specialAbility = "衰弱攻击";
                break;
            case 22:
                setStats("丧尸", 190, 90, 33, 2, 15, 2, 4);
                break;
            case 23:
                setStats("丧尸士兵", 511, 353, 230, 1, 50, 6, 4);
                break;
            case 24:
                setStats("毒丧尸", 1310, 1083, 951, 2, 152, 16, 4);
                poisonAmount = 14; // 中毒攻击
                specialAbility = "毒攻击";
                break;
            case 25:
                setStats("守卫", 85, 40, 55, 3, 6, 1, 5);
                break;
            case 26:
                setStats("中级守卫", 775, 220, 310, 3, 63, 7, 5);
                break;
            case 27:
                setStats("高级守卫 ", 1150, 651, 860, 4, 110, 12, 5);
                break;
            case 28:
                setStats("史莱母人", 90, 79, 24, 30, 10, 2, 4);
                break;
            case 29:
                setStats("水银人", 810, 802, 753, 50, 140, 15, 4);
                break;
            case 30:
                setStats("石怪", 30, 45, 70, 0, 7, 1, 2);
                break;
            case 31:
                // For ids 31, 33, 34 and 35–37 the special text is the only trait set, since no
                // field here backs stiffness, regeneration or the critical sword; the knights'
                // criticalChance runs 30, 40 and 50.
                setStats("铁怪", 30, 600, 990, 0, 132, 14, 2);
                specialAbility = "僵硬";
                break;
            case 32:
                setStats("灵骷髅", 295, 404, 282, 3, 70, 8, 5);
                break;
            case 33:
                setStats("灵骷髅兵", 800, 602, 560, 4, 30, 4, 5);
                specialAbility = "再生能力";
                break;
            case 34:
                setStats("灵武士", 1060, 1118, 1030, 5, 100, 11, 5);
                specialAbility = "再生能力";
                break;
            case 35:
                setStats("骑士", 130, 115, 43, 4, 17, 2, 30);
                specialAbility = "必杀剑";
                break;
            case 36:
                setStats("铁骑士", 420, 380, 258, 4, 54, 6, 40);
                specialAbility = "必杀剑";
                break;
            case 37:
                setStats("近卫骑士", 992, 737, 677, 4, 124, 13, 50);
                specialAbility = "必杀剑";
                break;
            case 38:
                setStats("双手剑兵", 280, 210, 110, 4, 34, 4, 7);
                hitCount = 2; // 多次攻击
                specialAbility = "多段攻击";
                break;
            case 39:
                setStats("剑王", 1065, 894, 770, 6, 145, 15, 10);
                hitCount = 4; // 多次攻击
                specialAbility = "多段攻击";
                break;
            case 40:
                setStats("魔王", 635, 600, 500, 6, 88, 9, 14);
                break;
            case 41:
                setStats("大魔王", 1000, 1200, 980, 7, 400, 41, 16);
                weakenAmount = 10; // 虚弱攻击
                specialAbility = "衰弱攻击";
                break;
            case 42:
                // Ids 42–44 enter here through the frame 2–3 constructor from MapLoader, so these
                // three draw three tiles square.
                setStats("巨大八爪鱼", 700, 295, 120, 5, 170, 18, 7);
                weakenAmount = 7; // 虚弱攻击
                specialAbility = "衰弱攻击";
                break;
            case 43:
                setStats("巨龙", 1350, 891, 668, 5, 400, 41, 8);
                break;
            case 44:
                setStats("毒龙", 2350, 1400, 930, 7, 600, 61, 15);
                // Id 44 poisons for 20, the largest poison value in the table (id 9 has 12, id 14
                // has 10, id 24 has 14).
                poisonAmount = 20; // 中毒攻击
                specialAbility = "毒攻击";
                break;
            case 45:
                setStats("假公主", 600, 270, 160, 5, 120, 13, 5);
                break;
            case 46:
                setStats("自己", 1100, 325, 160, 5, 300, 31, 5);
                break;
            case 47:
                // Id 47 has the highest life in the table, 3000, and gives no gold or experience.
                setStats("魔王格勒第", 3000, 1300, 999, 20, 0, 0, 40);
                hitCount = 2; // 多次攻击
                specialAbility = "多段攻击";
                break;
        }
    }

    /**
     * Fixed argument order: name, life, attack, defense, agility, gold, experience,
     * criticalChance. Swapping two ints still compiles, so new entries must follow it. Example: id
     * 0 gets life 40, attack 18, defense 1, agility 0, gold 1, experience 1 and critical 0.
     */
    private final void setStats(String name, int life, int attack, int defense, int agility, int gold, int experience, int criticalChance) {
        this.name = name;
        this.life = life;
        this.attack = attack;
        this.defense = defense;
        this.agility = agility;
        this.gold = gold;
        this.experience = experience;
        this.criticalChance = criticalChance;
    }

    @Override
    public final void draw(int startX, int startY, Canvas canvas, Paint paint) {
        Bitmap bitmap;
        // A non-zero minFrame marks the three-by-three monsters; the picture is
        // monster/<id>_<frame>.png at three tiles or one tile each way, with the frame (2,3 or
        // 0,1) advanced by AnimatedTile.update.
        if (minFrame != 0) {
            int width = 3 * GameUtil.tileWidth;
            bitmap = BitmapCache.loadAssetBitmap("monster/" + monsterId + "_" + frame + ".png", width, 3 * GameUtil.tileHeight);
        } else {
            bitmap = BitmapCache.loadAssetBitmap("monster/" + monsterId + "_" + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }
}
