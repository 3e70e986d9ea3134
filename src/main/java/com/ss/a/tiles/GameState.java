/*
 * Keeps the hero's numbers (stats, gold, level, facing, walk frame and grid position) plus
 * itemCounts, one counter per item id. The constructor must allocate itemCounts before calling
 * reset, because reset zeroes that array and then grants one each of items 0, 1 and 2. Item ids
 * index the array directly, and consumeItem and addItem ignore negative ids.
 */
package com.ss.a.tiles;

public final class GameState {
    public int[] itemCounts;
    public  int  job, jobTier
    , life, attack, defense, agility, gold, level, status
    , experience, criticalChance, mode, facing, walkFrame, row, column;


    public GameState() {
        // 27 slots, one per item id 0–26, the same range GoodsTile gives descriptions for.
        itemCounts = new int[27];
        reset();
    }

    public final void reset() {
        // reset leaves experience, walkFrame, row and column as they are; on a new object they are
        // Java's default 0.
        job = 0;
        jobTier = 1;
        life = 92525250;
        attack = 25;
        defense = 25;
        agility = 2;
        gold = 0;
        level = 1;
        status = 0;
        criticalChance = 5;
        mode = 4;
        facing = 2;

        for (int i = 0; i < itemCounts.length; i++) {
            itemCounts[i] = 0;
        }

        addItem(0, 1);
        addItem(1, 1);
        addItem(2, 1);
    }

    /**
     * Takes one away but floors at zero, so consuming an item the hero lacks leaves 0 rather than
     * -1.
     */
    public final void consumeItem(int itemId) {
        if (itemId >= 0) {
            itemCounts[itemId]--;
            if (itemCounts[itemId] < 0) {
                itemCounts[itemId] = 0;
            }
        }
    }

    public final void addItem(int itemId, int amount) {
        if (itemId >= 0) {
            itemCounts[itemId] += amount;
        }
    }

    public final boolean hasItem(int itemId) {
        return this.itemCounts[itemId] > 0;
    }

    /**
     * facing changes and walkFrame restarts only for a different mode in 0–3. Out-of-range
     * values change nothing, so the reset value 4 can only come from reset().
     */
    public final void setMode(int mode) {
        if (facing != mode && mode >= 0 && mode <= 3) {
            facing = mode;
            walkFrame = 0;
        }
        switch (mode) {
            case 0:
                this.mode = 0;
                return;
            case 1:
                this.mode = 1;
                return;
            case 2:
                this.mode = 2;
                return;
            case 3:
                this.mode = 3;
                return;
            default:
                return;
        }
    }
}
