/*
 * Save record of the storekeeper: position, level, package contents, state and token data,
 * readable only through getters once built.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.stateMachine.general.StateID;

public class GsonStorekeeperData {

    private float x;
    private float y;
    private int level;
    private PackageInformation packageInformation = new PackageInformation();
    private StateID state;
    private GsonTokenData tokenData = new GsonTokenData();

    /**
     * Leaves state null and keeps the default empty package information.
     */
    public GsonStorekeeperData() {
    }

    public GsonStorekeeperData(float x, float y, int level, PackageInformation packageInformation, StateID state) {
        this.x = x;
        this.y = y;
        this.level = level;
        // Stores the caller's reference, so later changes to that object show here too; tokenData
        // always starts fresh.
        this.packageInformation = packageInformation;
        this.state = state;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getLevel() {
        return level;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public StateID getState() {
        return state;
    }

    public GsonTokenData getTokenData() {
        return tokenData;
    }
}
