/*
 * Root of the saved game, holding player data, tutorial state, camera zoom, main storehouse level,
 * lists of storehouses, store cars and buildings, and the event log. Every field except the zoom
 * level has a default, so a new instance stands for an empty save. The list getters return the
 * stored lists themselves, so callers fill or read them in place, and the two list setters replace
 * a list outright.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.camera.CameraZoomAction;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.tutorial.TutorialManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole save. Field names are the JSON keys, read and written by Gson and by libGDX Json.
 */
public class GsonMainData {

    /**
     * Zero for a new instance until setSaveID() is called.
     */
    private long saveID;
    private GsonPlayerData gsonPlayerData = new GsonPlayerData();
    /**
     * The tutorial manager object itself is saved, not a separate data copy.
     */
    private TutorialManager tutorialData = new TutorialManager();
    /**
     * Null when no zoom level was saved.
     */
    private CameraZoomAction.CameraZoomLevel cameraZoomLevel;
    /**
     * The level stored here is, per its class, the count of storehouses and buildings.
     */
    private GsonMainStorehouseData gsonMainStorehouseData = new GsonMainStorehouseData();
    /**
     * Start empty; callers add entries through the getter.
     */
    private List<GsonStorehouseData> listGsonStorehouseData = new ArrayList<>();
    private List<GsonStoreCarData> listGsonStoreCarData = new ArrayList<>();
    private List<GsonBuildingData> listGsonBuildingData = new ArrayList<>();
    /**
     * Saved event log entries, replaced as a whole by the setter.
     */
    private List<EventNotification> listEventNotification = new ArrayList<>();

    public GsonMainData() {
    }

    public long getSaveID() {
        return saveID;
    }

    public void setSaveID(long saveID) {
        this.saveID = saveID;
    }

    public GsonPlayerData getGsonPlayerData() {
        return gsonPlayerData;
    }

    public TutorialManager getTutorialData() {
        return tutorialData;
    }

    public void setTutorialData(TutorialManager tutorialData) {
        this.tutorialData = tutorialData;
    }

    public CameraZoomAction.CameraZoomLevel getCameraZoomLevel() {
        return cameraZoomLevel;
    }

    public void setCameraZoomLevel(CameraZoomAction.CameraZoomLevel cameraZoomLevel) {
        this.cameraZoomLevel = cameraZoomLevel;
    }

    public GsonMainStorehouseData getGsonMainStorehouseData() {
        return gsonMainStorehouseData;
    }

    public List<GsonStorehouseData> getListGsonStorehouseData() {
        return listGsonStorehouseData;
    }

    public List<GsonStoreCarData> getListGsonStoreCarData() {
        return listGsonStoreCarData;
    }

    public List<GsonBuildingData> getListGsonBuildingData() {
        return listGsonBuildingData;
    }

    public List<EventNotification> getListEventNotification() {
        return listEventNotification;
    }

    public void setListEventNotification(List<EventNotification> listEventNotification) {
        this.listEventNotification = listEventNotification;
    }
}
