/*
 * Builds a grid of Tile objects from a byte stream: one byte for width, one for height, then for
 * every cell in row order a type byte and a variant byte. The type selects the Tile subclass (0
 * road, 1 stair, 2 wall, 3 monster, 4 goods, 5 door, 6 NPC, 7 equipment, 8 shop), which receives
 * the variant, and each tile is stamped with its grid position before storage. Loading happens
 * entirely in the constructor, so width, height and tiles are ready once it returns.
 */
package com.ss.a.tiles;

import java.io.IOException;
import java.io.InputStream;

/**
 * 游戏地图加载器类
 * 负责从输入流中加载地图数据并创建相应的游戏瓦片对象
 */
public final class MapLoader {
    public int width, height;
    public Tile[][] tiles;

    public MapLoader(InputStream inputStream) throws IOException {
        load(inputStream);
    }

    /**
     * 从输入流加载地图数据
     * @param inputStream 包含地图数据的输入流
     * @throws IOException 如果读取数据时发生错误
     */
    private void load(InputStream inputStream) throws IOException {
        width = inputStream.read();
        height = inputStream.read();
        // Indexed row first, as tiles[y][x], with y counting the height rows and x the width
        // columns.
        tiles = new Tile[height][width]; // 创建指定大小的地图数组

        // 循环遍历地图中的每个位置
        Tile tile = null;
        for (byte y = 0; y < height; y++) {
            for (byte x = 0; x < width; x++) {
                // 读取瓦片类型
                byte tileType = (byte) inputStream.read();
                // 根据类型处理不同的瓦片
                switch (tileType) {
                    case 0: // 道路
                        byte roadVariant = (byte) inputStream.read();
                        tile = new RoadTile(roadVariant);
                        break;
                    case 1: // 楼梯
                        byte stairKind = (byte) inputStream.read();
                        tile = new StairTile(stairKind);
                        break;
                    case 2: // 墙
                        byte wallKind = (byte) inputStream.read();
                        tile = new WallTile(wallKind);
                        break;
                    case 3: // 怪物
                        byte monsterType = (byte) inputStream.read();
                        // Monster ids 42, 43 and 44 get frame range 2–3 instead of 0–1;
                        // Monster.draw takes a non-zero minFrame as the sign to draw the picture
                        // three tiles wide and three high.
                        if (monsterType == 42 || monsterType == 43 || monsterType == 44) {
                            tile = new Monster(monsterType, 2, 3);
                        } else {
                            tile = new Monster(monsterType);
                        }
                        break;
                    case 4: // 物品
                        byte goodsType = (byte) inputStream.read();
                        tile = new GoodsTile(goodsType);
                        break;
                    case 5: // 门
                        byte doorType = (byte) inputStream.read();
                        tile = new DoorTile(doorType);
                        break;
                    case 6: // NPC
                        byte npcType = (byte) inputStream.read();
                        tile = new NpcTile(npcType);
                        break;
                    case 7: //装备
                        byte equipType = (byte) inputStream.read();
                        tile = new EquipTile(equipType);
                        break;
                    case 8: //商店
                        byte shopType = (byte) inputStream.read();
                        tile = new ShopTile(shopType);
                        break;
                }
                // 设置瓦片在游戏地图中的位置并存储
                tile.column = x;
                tile.row = y;
                tiles[y][x] = tile;
            }
        }
    }
}
