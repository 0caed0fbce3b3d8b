/*
 * Event carrying a save-source choice: the mode picks the source and the data goes with it.
 */
package com.jalnetor.game.events.play_services;

import com.jalnetor.game.data.GsonMainData;

/**
 * The player's choice between the save on this device and the one in the cloud. With CLOUD the
 * data is the cloud save to load.
 */
public class EventChooseSaveGame {

    private Mode mode;
    private GsonMainData data;

    /**
     * Both values are stored as given, unchecked, whatever the mode.
     */
    public EventChooseSaveGame(Mode mode, GsonMainData data) {
        this.mode = mode;
        this.data = data;
    }

    public Mode getMode() {
        return mode;
    }

    public GsonMainData getData() {
        return data;
    }

    public enum Mode {
        CLOUD,
        DEVICE,
        SAVE
    }
}
