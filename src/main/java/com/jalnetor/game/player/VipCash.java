/*
 * Int counter of VIP money whose every change, even by zero, fires one shared Event.
 */
package com.jalnetor.game.player;

import com.jalnetor.game.events.Event;

/**
 * The VIP money, counted in whole units. Every change fires the on-money-changed event.
 */
public class VipCash {

    private int amount;
    private Event onMoneyChanged;

    /**
     * The amount starts at the int default of zero.
     */
    VipCash() {
        onMoneyChanged = new Event();
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
        onMoneyChanged.fireEvent();
    }

    /**
     * Plain int arithmetic: sums past Integer.MAX_VALUE wrap to negative values, and subAmount has
     * no floor at zero.
     */
    public void addAmount(int amountToAdd) {
        amount += amountToAdd;
        onMoneyChanged.fireEvent();
    }

    public void subAmount(int amountToSub) {
        amount -= amountToSub;
        onMoneyChanged.fireEvent();
    }

    public Event getOnMoneyChanged() {
        return onMoneyChanged;
    }
}
