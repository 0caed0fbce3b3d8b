/*
 * Value object for one log entry. The three-argument constructor stamps it with the current
 * wall-clock time, and no setter changes it afterwards.
 */
package com.jalnetor.game.events;

/**
 * An entry of the in-game event log, posted on the EventBus and kept in the saved events list.
 */
public class EventNotification {

    /** Icon of the source: Assets.EVENTS_ICON_BAKERY, EVENTS_ICON_STOREHOUSE or EVENTS_ICON_STOREKEEPER */
    private String iconPath;
    /** Translated name of the source, e.g. lang "notificationBaker" with the building number */
    private String title;
    /** Translated text, e.g. lang "notificationBakerIsFull" */
    private String message;
    /** Posting time in milliseconds, for the "ago" text */
    private long time;

    /**
     * Leaves every string null and time at zero.
     */
    public EventNotification() {
    }

    public EventNotification(String iconPath, String title, String message) {
        this.iconPath = iconPath;
        this.title = title;
        this.message = message;
        // System.currentTimeMillis() counts from the Unix epoch, so the entry's age is the
        // difference from a later call.
        this.time = System.currentTimeMillis();
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
