/*
 * Mutable save record for one store car: its position, auto-sell flag, state-machine state and
 * package contents. It has a no-argument constructor and a getter and setter for every field, so
 * it can be built empty and filled in.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.stateMachine.general.StateID;

/**
 * Saved store car. buildingNumber is the index of its storehouse.
 */
public class GsonStoreCarData {

    private int buildingNumber;
    private float x;
    private float y;
    private boolean autoSellActive;
    /**
     * Null until set, since no constructor assigns it.
     */
    private StateID stateID;
    /**
     * Starts as a new empty PackageInformation, so a fresh instance returns null here only if the
     * setter is given null.
     */
    private PackageInformation packageInformation = new PackageInformation();

    public GsonStoreCarData() {
    }

    public int getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(int buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isAutoSellActive() {
        return autoSellActive;
    }

    public void setAutoSellActive(boolean autoSellActive) {
        this.autoSellActive = autoSellActive;
    }

    public StateID getStateID() {
        return stateID;
    }

    public void setStateID(StateID stateID) {
        this.stateID = stateID;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }
}
