/*
 * Gives each menel state a reference to its menel and a tap hook that does nothing unless
 * overridden.
 */
package com.jalnetor.game.stateMachine.menel;

import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.State;

/**
 * Base of the menel's states.
 */
public abstract class MenelState extends State {

    protected Menel menel;

    public MenelState(Menel menel) {
        this.menel = menel;
    }

    /**
     * Empty default, so a state that ignores taps need not override it.
     */
    public void onClick() {
    }
}
