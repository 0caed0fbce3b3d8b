/*
 * Mutable save record of one storehouse: its level, whether its store car is active, extra package
 * contents, and nested token and auto-sell records.
 */
package com.jalnetor.game.data;

public class GsonStorehouseData {

    private int level;
    private boolean storeCarActive;
    /**
     * All three nested records start as fresh instances, so a new object never hands out null.
     */
    private PackageInformation packageInformationStorehouseExtra = new PackageInformation();
    /**
     * Token and auto-sell data have getters but no setters, so callers change these objects in
     * place.
     */
    private GsonTokenData tokenData = new GsonTokenData();
    private GsonAutoSellData autoSellData = new GsonAutoSellData();

    public GsonStorehouseData() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isStoreCarActive() {
        return storeCarActive;
    }

    public void setStoreCarActive(boolean storeCarActive) {
        this.storeCarActive = storeCarActive;
    }

    public PackageInformation getPackageInformationStorehouseExtra() {
        return packageInformationStorehouseExtra;
    }

    public void setPackageInformationStorehouseExtra(PackageInformation packageInformationStorehouseExtra) {
        this.packageInformationStorehouseExtra = packageInformationStorehouseExtra;
    }

    public GsonTokenData getTokenData() {
        return tokenData;
    }

    public GsonAutoSellData getAutoSellData() {
        return autoSellData;
    }
}
