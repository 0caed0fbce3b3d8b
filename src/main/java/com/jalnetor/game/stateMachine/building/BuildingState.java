/*
 * Abstract base for the building states, holding the building they act on and no-op hooks for taps
 * and level changes.
 */
package com.jalnetor.game.stateMachine.building;

import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.stateMachine.general.State;

/**
 * Base of the building's states.
 */
public abstract class BuildingState extends State {

    /**
     * Assigned in the constructor; subclasses reach the building and its tree through it.
     */
    protected ActorBuilding building;

    public BuildingState(ActorBuilding building) {
        this.building = building;
    }

    /**
     * A tap on one of the building's windows. Empty default.
     */
    public void onClick() {
    }

    /**
     * Called by the building's tree whenever its level or preview changes. Empty default.
     */
    public void setLevel(int level) {
    }
}
