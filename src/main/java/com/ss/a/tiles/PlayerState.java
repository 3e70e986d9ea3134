package com.ss.a.tiles;

public final class PlayerState {
    /**
     * Sets the starting values: level 1, movement allowed, every flag off and both turn counters
     * zero. The constructor calls this, so new fields need their start value here.
     */
    public final void reset() {
        this.level = 1;
        this.experience = 0;
        this.hasYellowKey = false;
        this.hasBlueKey = false;
        this.canMove = true;
        this.inBattle = false;
        this.poisoned = false;
        this.poisonTurns = (byte) 0;
        this.weakened = false;
        this.weakenTurns = (byte) 0;
        this.hasShield = false;
        this.hasSword = false;
        this.hasWings = false;
        this.flying = false;
        this.direction = (byte) 0;
        this.hasCross = false;
        this.hasAmulet = false;
        this.hasMirror = false;
        this.hasCoinBag = false;
        this.hasBook = false;
    }

    public int level, experience;
    public boolean hasYellowKey, hasBlueKey, canMove, inBattle, poisoned;
    public byte poisonTurns;
    public boolean weakened;
    public byte weakenTurns;
    public boolean hasShield, hasSword, hasWings, flying;
    public byte direction;
    public boolean hasCross;
    public boolean hasAmulet, hasMirror;
    public boolean hasCoinBag, hasBook;

    public PlayerState() {
        reset();
    }
}
