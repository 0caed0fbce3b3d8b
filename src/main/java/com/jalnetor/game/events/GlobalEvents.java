/*
 * Process-wide holder of two shared events, created lazily on the first instance() call and reused
 * afterwards.
 */
package com.jalnetor.game.events;

/**
 * Events shared by the whole game.
 */
public class GlobalEvents {

    private static GlobalEvents instance;

    private Event changeEfficiencyEvent;
    private Event cancelCameraFocusEvent;

    private GlobalEvents() {
        changeEfficiencyEvent = new Event();
        cancelCameraFocusEvent = new Event();
    }

    /**
     * Every later call returns the same object, so listeners added anywhere meet on the same
     * events.
     */
    public static GlobalEvents instance() {
        if (instance == null) {
            instance = new GlobalEvents();
        }
        return instance;
    }

    public Event getChangeEfficiencyEvent() {
        return changeEfficiencyEvent;
    }

    public Event getCancelCameraFocusEvent() {
        return cancelCameraFocusEvent;
    }

    /**
     * Shortcut for firing the camera event; the efficiency event has no such helper and is fired
     * through its getter.
     */
    public void cancelCameraFocus() {
        cancelCameraFocusEvent.fireEvent();
    }
}
