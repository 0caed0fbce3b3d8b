/*
 * A car state bound to one ActorStoreCar, kept in a protected field; its onClick is an empty hook
 * that subclasses may override.
 */
package com.jalnetor.game.stateMachine.car;

import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.stateMachine.general.State;

public class StoreCarState extends State {
    protected ActorStoreCar car;

    public StoreCarState(ActorStoreCar car) {
        this.car = car;
    }

    public void onClick() {}
}
