/*
 * Stores a token's saved icon path, remaining time and two boost factors for the JSON snapshot.
 * DataManager subtracts offline seconds from time when it loads.
 */
package com.jalnetor.game.data;

public class GsonTokenData {

    private String iconPath = "";
    private float time;
    private float efficiencyBoost;
    private float upgradeCostBoost;

    /**
     * No-argument constructor with package access, used when the class is created from JSON.
     */
    GsonTokenData() {

    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getEfficiencyBoost() {
        return efficiencyBoost;
    }

    public void setEfficiencyBoost(float efficiencyBoost) {
        this.efficiencyBoost = efficiencyBoost;
    }

    public float getUpgradeCostBoost() {
        return upgradeCostBoost;
    }

    public void setUpgradeCostBoost(float upgradeCostBoost) {
        this.upgradeCostBoost = upgradeCostBoost;
    }

}
