/*
 * Root of the player's state: the constructor creates fresh money, VIP money, inventory and
 * tutorial objects, and the getters hand out those shared instances.
 */
package com.jalnetor.game.player;

import com.jalnetor.game.tutorial.TutorialManager;

/**
 * The player's money, VIP money, token inventory and tutorial progress.
 */
public class PlayerStats {

    private Cash cash;
    private VipCash vipCash;
    private Inventory inventory;
    private TutorialManager tutorialManager;

    public PlayerStats() {
        cash = new Cash();
        vipCash = new VipCash();
        inventory = new Inventory();
        tutorialManager = new TutorialManager();
    }

    public Cash getCash() {
        return cash;
    }

    public VipCash getVipCash() {
        return vipCash;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public TutorialManager getTutorialManager() {
        return tutorialManager;
    }

    /**
     * Only the tutorial manager can be replaced. Callers that look it up on each use, as
     * LootBoxGenerator does, see the new one.
     */
    public void setTutorialManager(TutorialManager tutorialManager) {
        this.tutorialManager = tutorialManager;
    }
}
