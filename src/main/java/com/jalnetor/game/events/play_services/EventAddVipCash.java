/*
 * Event carrying a whole number of VIP cash units.
 */
package com.jalnetor.game.events.play_services;

public class EventAddVipCash {

    private int vipCash;

    public EventAddVipCash(int vipCash) {
        this.vipCash = vipCash;
    }

    public int getVipCash() {
        return vipCash;
    }
}
