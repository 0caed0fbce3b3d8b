/*
 * Keeps the main money as a BigDecimal and notifies listeners through one Event after every
 * change.
 */
package com.jalnetor.game.player;

import com.jalnetor.game.events.Event;

import java.math.BigDecimal;

/**
 * The main money. Every change fires the on-money-changed event.
 */
public class Cash {

    private BigDecimal amount;
    private Event onMoneyChanged;

    /**
     * Package-private, so only code in the player package, such as PlayerStats, can create it.
     */
    Cash() {
        amount = BigDecimal.ZERO;
        onMoneyChanged = new Event();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
        onMoneyChanged.fireEvent();
    }

    public void addAmount(BigDecimal amountToAdd) {
        amount = amount.add(amountToAdd);
        onMoneyChanged.fireEvent();
    }

    /**
     * No floor check: subtracting more than is held leaves a negative amount. Listeners fire even
     * when the change is zero.
     */
    public void subAmount(BigDecimal amountToSub) {
        amount = amount.subtract(amountToSub);
        onMoneyChanged.fireEvent();
    }

    public Event getOnMoneyChanged() {
        return onMoneyChanged;
    }
}
