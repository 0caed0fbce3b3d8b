/*
 * Idles the storekeeper until his building reports active, then sets his tree to level 1 and fires
 * the activate event. Drawing leaves out the load circle. It still calls the shared update, so the
 * tap handling keeps running while he waits.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The storekeeper stands by the storehouse until his building is built; then he gets level 1 and
 * starts working.
 */
public class StorekeeperInactiveState extends StorekeeperState {

    private Event activateEvent;

    public StorekeeperInactiveState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_INACTIVE_ID;

        this.activateEvent = new Event();
    }

    public Event getActivateEvent() {
        return activateEvent;
    }

    @Override
    public void start() {
        storekeeper.setAnimationIdle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Checked every frame, so on each frame the building is active the level is set and the
        // event is fired again.
        if (storekeeper.getBuilding().isActive()) {
            // The level is set before the event fires.
            storekeeper.getTree().setLevel(1);
            activateEvent.fireEvent();
        }
    }

    /**
     * No load circle yet: his capacity is still zero.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = storekeeper.setAlphaToDraw(batch, parentAlpha);
        storekeeper.renderStorekeeper(batch);
        storekeeper.setAlphaToOne(batch, color);
    }
}
