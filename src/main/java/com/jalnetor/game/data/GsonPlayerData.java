/*
 * Plain data holder for saved player values; the "0" defaults mean a new save has zero cash and
 * zero efficiency.
 */
package com.jalnetor.game.data;

/**
 * Saved player data. Cash and efficiency are BigDecimal texts.
 */
public class GsonPlayerData {

    /**
     * Stored as text so BigDecimal values keep full precision through JSON.
     */
    private String mainCash = "0";
    /**
     * A plain int, unlike the main cash.
     */
    private int vipCash;
    /**
     * Starts as default inventory data and has no setter.
     */
    private GsonInventoryData inventoryData = new GsonInventoryData();
    private String efficiency = "0";

    public GsonPlayerData() {
    }

    public String getMainCash() {
        return mainCash;
    }

    public void setMainCash(String mainCash) {
        this.mainCash = mainCash;
    }

    public int getVipCash() {
        return vipCash;
    }

    public void setVipCash(int vipCash) {
        this.vipCash = vipCash;
    }

    public GsonInventoryData getInventoryData() {
        return inventoryData;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }
}
