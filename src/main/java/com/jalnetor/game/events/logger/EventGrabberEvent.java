/*
 * Holds one app event: a type string plus a single typed payload (string, double, boolean, long or
 * integer) picked by which constructor is called. The other payload fields stay null until a
 * setter fills them, so after setters run more than one payload can be set at once. Only the
 * three-argument constructor attaches GsonMainData.
 */
package com.jalnetor.game.events.logger;

import com.jalnetor.game.data.GsonMainData;

public class EventGrabberEvent {

    /**
     * The event's type name; every constructor sets it, and after that only setAppEventType
     * changes it.
     */
    private
    String appEventType;
    private
    String appEventStringValue = null;
    private
    Double appEventDoubleValue = null;
    private
    Boolean appEventBooleanValue = null;
    private
    Long appEventLongValue = null;
    private
    Integer appEventIntegerValue = null;
    /**
     * The save data sent along with the event; null unless the save-data constructor was used.
     */
    private
    GsonMainData gsonMainData = null;

    /**
     * Only the string payload is set here; the numeric and boolean values and the save data stay
     * null.
     */
    public EventGrabberEvent(String appEventType, String appEventStringValue) {
        this.appEventType = appEventType;
        this.appEventStringValue = appEventStringValue;
    }

    /**
     * Same as the two-argument string form, plus the save data. A null gsonMainData is stored as
     * given.
     */
    public EventGrabberEvent(String appEventType, String appEventStringValue, GsonMainData gsonMainData) {
        this.appEventType = appEventType;
        this.appEventStringValue = appEventStringValue;
        this.gsonMainData = gsonMainData;
    }

    public GsonMainData getGsonMainData() {
        return gsonMainData;
    }

    public Boolean getAppEventBooleanValue() {
        return appEventBooleanValue;
    }

    public Double getAppEventDoubleValue() {
        return appEventDoubleValue;
    }

    public Integer getAppEventIntegerValue() {
        return appEventIntegerValue;
    }

    public Long getAppEventLongValue() {
        return appEventLongValue;
    }

    public String getAppEventStringValue() {
        return appEventStringValue;
    }

    public String getAppEventType() {
        return appEventType;
    }

    public void setAppEventBooleanValue(Boolean appEventBooleanValue) {
        this.appEventBooleanValue = appEventBooleanValue;
    }

    public void setAppEventDoubleValue(Double appEventDoubleValue) {
        this.appEventDoubleValue = appEventDoubleValue;
    }

    public void setAppEventIntegerValue(Integer appEventIntegerValue) {
        this.appEventIntegerValue = appEventIntegerValue;
    }

    public void setAppEventLongValue(Long appEventLongValue) {
        this.appEventLongValue = appEventLongValue;
    }

    public void setAppEventStringValue(String appEventStringValue) {
        this.appEventStringValue = appEventStringValue;
    }

    public void setAppEventType(String appEventType) {
        this.appEventType = appEventType;
    }

    /**
     * The overloads are chosen by boxed type: new EventGrabberEvent("t", 5) autoboxes to Integer,
     * 5L to Long, 1.5 to Double and true to Boolean. A bare null second argument matches all five
     * two-argument overloads and does not compile, so a cast must pick one.
     */
    public EventGrabberEvent(String appEventType, Boolean appEventBooleanValue) {
        this.appEventType = appEventType;
        this.appEventBooleanValue = appEventBooleanValue;
    }

    public EventGrabberEvent(String appEventType, Double appEventDoubleValue) {
        this.appEventType = appEventType;
        this.appEventDoubleValue = appEventDoubleValue;
    }

    public EventGrabberEvent(String appEventType, Long appEventLongValue) {
        this.appEventType = appEventType;
        this.appEventLongValue = appEventLongValue;
    }

    public EventGrabberEvent(String appEventType, Integer appEventIntegerValue) {
        this.appEventType = appEventType;
        this.appEventIntegerValue = appEventIntegerValue;
    }
}
