/*
 * Holds the counts of nine inventory tokens as plain ints, so the inventory can be part of the
 * JSON snapshot. setData copies the counts out of a live Inventory for saving. setInventory writes
 * them back into a live Inventory after loading. The two methods handle the same nine tokens in
 * the same order, so a count saved by one is restored by the other.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.player.Inventory;

public class GsonInventoryData {

    /**
     * Each field belongs to exactly one token getter in Inventory. If a field is absent from the
     * saved JSON, it keeps its default 0, and that token's count is restored as 0.
     */
    private int instantCashV0Count;
    private int instantCashV1Count;
    private int instantCashV2Count;
    private int instantCashV3Count;
    private int instantCashV4Count;
    private int instantCashV5Count;
    private int lowerStorehouseUpgradeCostV0Count;
    private int lowerStorehouseUpgradeCostV1Count;
    private int lowerStorehouseUpgradeCostV2Count;

    public void setData(Inventory inventory) {
        instantCashV0Count = inventory.getInstantCashV0Token().getCount();
        instantCashV1Count = inventory.getInstantCashV1Token().getCount();
        instantCashV2Count = inventory.getInstantCashV2Token().getCount();
        instantCashV3Count = inventory.getInstantCashV3Token().getCount();
        instantCashV4Count = inventory.getInstantCashV4Token().getCount();
        instantCashV5Count = inventory.getInstantCashV5Token().getCount();
        lowerStorehouseUpgradeCostV0Count = inventory.getLowerStorehouseUpgradeCostV0Token().getCount();
        lowerStorehouseUpgradeCostV1Count = inventory.getLowerStorehouseUpgradeCostV1Token().getCount();
        lowerStorehouseUpgradeCostV2Count = inventory.getLowerStorehouseUpgradeCostV2Token().getCount();
    }

    /**
     * Overwrites every one of the nine counts. It does not add to what the inventory already
     * holds.
     */
    public void setInventory(Inventory inventory) {
        inventory.getInstantCashV0Token().setCount(instantCashV0Count);
        inventory.getInstantCashV1Token().setCount(instantCashV1Count);
        inventory.getInstantCashV2Token().setCount(instantCashV2Count);
        inventory.getInstantCashV3Token().setCount(instantCashV3Count);
        inventory.getInstantCashV4Token().setCount(instantCashV4Count);
        inventory.getInstantCashV5Token().setCount(instantCashV5Count);
        inventory.getLowerStorehouseUpgradeCostV0Token().setCount(lowerStorehouseUpgradeCostV0Count);
        inventory.getLowerStorehouseUpgradeCostV1Token().setCount(lowerStorehouseUpgradeCostV1Count);
        inventory.getLowerStorehouseUpgradeCostV2Token().setCount(lowerStorehouseUpgradeCostV2Count);
    }

}
