/*
 * Plain data holder for a storehouse's auto-sell settings, filled by a JSON library through its
 * no-argument constructor. All fields start false or zero.
 */
package com.jalnetor.game.data;

/**
 * Saved auto-sell settings of a storehouse. The trigger is a fraction of the capacity, 0 to 1.
 */
public class GsonAutoSellData {

    /**
     * Bought and active are kept apart, so a bought auto-sell can be switched off without losing
     * the purchase.
     */
    private boolean autoSellBought;
    private boolean autoSellActive;
    /**
     * A fraction, not a percent: 0.75 means three quarters of capacity.
     */
    private float triggerPercentage;

    public GsonAutoSellData() {
    }

    public boolean isAutoSellBought() {
        return autoSellBought;
    }

    public void setAutoSellBought(boolean autoSellBought) {
        this.autoSellBought = autoSellBought;
    }

    public boolean isAutoSellActive() {
        return autoSellActive;
    }

    public void setAutoSellActive(boolean autoSellActive) {
        this.autoSellActive = autoSellActive;
    }

    public float getTriggerPercentage() {
        return triggerPercentage;
    }

    public void setTriggerPercentage(float triggerPercentage) {
        this.triggerPercentage = triggerPercentage;
    }
}
