/*
 * Immutable pair of a save's raw text and its modification time.
 */
package com.jalnetor.game.events.play_services;

/**
 * A save read from the cloud: its JSON text and the time it was last modified, in milliseconds.
 */
public class EventGameSaveLoaded {

    private String data;
    private long lastModification;

    /**
     * Neither value is checked or parsed here; the text stays raw.
     */
    public EventGameSaveLoaded(String data, long lastModification) {
        this.data = data;
        this.lastModification = lastModification;
    }

    public String getData() {
        return data;
    }

    public long getLastModification() {
        return lastModification;
    }
}
