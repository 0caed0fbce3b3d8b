/*
 * Plain data holder for one saved building: level, state, packages, remaining build time,
 * storekeeper and token. The full constructor fills the first five fields, while the token data
 * always starts as a fresh default.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.stateMachine.general.StateID;

/**
 * Saved building. timeToFinishBuilding is in seconds; gsonStorekeeperData is null for a building
 * without a storekeeper.
 */
public class GsonBuildingData {

    private int level;
    private StateID stateID;
    /**
     * The default instance covers the no-argument path; the full constructor stores the object it
     * is given instead.
     */
    private PackageInformation packagesInformation = new PackageInformation();
    private float timeToFinishBuilding;
    private GsonStorekeeperData gsonStorekeeperData;
    /**
     * The constructor does not set this, so every new instance starts with default token data.
     */
    private GsonTokenData tokenData = new GsonTokenData();

    /**
     * The no-argument constructor lets JSON libraries create an instance and fill fields; stateID
     * stays null if the JSON lacks it.
     */
    public GsonBuildingData() {
    }

    public GsonBuildingData(int level, StateID stateID, PackageInformation packagesInformation, float timeToFinishBuilding, GsonStorekeeperData gsonStorekeeperData) {
        this.level = level;
        this.stateID = stateID;
        this.packagesInformation = packagesInformation;
        this.timeToFinishBuilding = timeToFinishBuilding;
        this.gsonStorekeeperData = gsonStorekeeperData;
    }

    public int getLevel() {
        return level;
    }

    public StateID getStateID() {
        return stateID;
    }

    public PackageInformation getPackagesInformation() {
        return packagesInformation;
    }

    public float getTimeToFinishBuilding() {
        return timeToFinishBuilding;
    }

    public GsonStorekeeperData getGsonStorekeeperData() {
        return gsonStorekeeperData;
    }

    public GsonTokenData getTokenData() {
        return tokenData;
    }
}
