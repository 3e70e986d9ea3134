/*
 * Holds story and shop progress: a level and purchase count, one-time dialog and hint flags,
 * possession flags for special items, and three byte stage counters. Calling reset again restarts
 * everything from the same start values.
 */
package com.ss.a.tiles;

public final class PlayerState {
    /**
     * Sets the starting values: level 1, the opening story pending, every other flag off and every
     * stage zero. The constructor calls this, so new fields need their start value here.
     */
    public final void reset() {
        this.level = 1;
        this.purchaseCount = 0;
        this.goldShopUpgraded = false;
        this.expShopUpgraded = false;
        this.openingStoryPending = true;
        this.entranceHintShown = false;
        this.undergroundPassageOpened = false;
        this.treasureQuestStage = (byte) 0;
        this.floor45DialogShown = false;
        this.appraisalStage = (byte) 0;
        this.secretPassageOpened = false;
        this.floor50DialogShown = false;
        this.hasDivineSwordProof = false;
        this.hasAnyDoor = false;
        this.secretPassageHintStage = (byte) 0;
        this.floor0DialogShown = false;
        this.hasAmulet = false;
        this.hasMirror = false;
        this.hasCoinBag = false;
        this.hasBook = false;
    }

    public int level, purchaseCount;
    public boolean goldShopUpgraded, expShopUpgraded, openingStoryPending, entranceHintShown, undergroundPassageOpened;
    /**
     * treasureQuestStage, appraisalStage and secretPassageHintStage hold a stage number rather
     * than an on/off flag; this class only sets them to 0.
     */
    public byte treasureQuestStage;
    public boolean floor45DialogShown;
    public byte appraisalStage;
    public boolean secretPassageOpened, floor50DialogShown, hasDivineSwordProof, hasAnyDoor;
    public byte secretPassageHintStage;
    public boolean floor0DialogShown;
    public boolean hasAmulet, hasMirror;
    public boolean hasCoinBag, hasBook;

    public PlayerState() {
        reset();
    }
}
