/*
 * Gives each package state a reference to its package and a tap hook that reports whether the tap
 * was consumed.
 */
package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.stateMachine.general.State;

/**
 * Base of the package's states. The package routes its taps to the current state.
 */
public abstract class LootState extends State {

    protected com.jalnetor.game.loot.Package lootPackage;

    public LootState(com.jalnetor.game.loot.Package lootPackage) {
        this.lootPackage = lootPackage;
    }

    /**
     * @param screenX tap x in screen coordinates
     * @param screenY tap y in screen coordinates
     * @return true when the tap was used; the default ignores it
     */
    public boolean onClick(float screenX, float screenY) {
        return false;
    }
}
