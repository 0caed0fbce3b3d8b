/*
 * Holds seven separate tutorial progress flags, each read and written through its own getter and
 * setter pair; nothing here ties one flag to another or forces the steps into an order, so any
 * sequencing rules have to be kept by the callers that set these flags.
 */
package com.jalnetor.game.tutorial;

import com.jalnetor.game.Const;

public class TutorialManager implements Const {
    /**
     * The constructor assigns nothing, so every flag starts false by Java default and a new
     * instance means no tutorial step has been recorded yet.
     */
    private boolean firstBuildingBuilt;
    private boolean buildingStarted;
    private boolean waitedAfterLoad;
    private boolean storehouseSelected;
    private boolean packagesSold;
    private boolean waitedBeforeSell;
    private boolean tutorialFinished;

    public TutorialManager() {
    }

    public boolean isFirstBuildingBuilt() {
        return firstBuildingBuilt;
    }

    public void setFirstBuildingBuilt(boolean firstBuildingBuilt) {
        this.firstBuildingBuilt = firstBuildingBuilt;
    }

    public boolean isBuildingStarted() {
        return buildingStarted;
    }

    public void setBuildingStarted(boolean buildingStarted) {
        this.buildingStarted = buildingStarted;
    }

    public boolean isWaitedAfterLoad() {
        return waitedAfterLoad;
    }

    public void setWaitedAfterLoad(boolean waitedAfterLoad) {
        this.waitedAfterLoad = waitedAfterLoad;
    }

    public boolean isStorehouseSelected() {
        return storehouseSelected;
    }

    public void setStorehouseSelected(boolean storehouseSelected) {
        this.storehouseSelected = storehouseSelected;
    }

    public boolean isPackagesSold() {
        return packagesSold;
    }

    public void setPackagesSold(boolean packagesSold) {
        this.packagesSold = packagesSold;
    }

    public boolean isWaitedBeforeSell() {
        return waitedBeforeSell;
    }

    public void setWaitedBeforeSell(boolean waitedBeforeSell) {
        this.waitedBeforeSell = waitedBeforeSell;
    }

    public boolean isTutorialFinished() {
        return tutorialFinished;
    }

    /**
     * Setting this flag leaves the other six untouched, so a step flag still returns its own
     * stored value after the tutorial is marked finished.
     */
    public void setTutorialFinished(boolean tutorialFinished) {
        this.tutorialFinished = tutorialFinished;
    }
}
