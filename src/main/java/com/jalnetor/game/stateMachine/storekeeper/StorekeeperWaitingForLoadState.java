/*
 * Idles the storekeeper at the building and fires the start-loading event on any frame the
 * building is not empty; the shared update still runs first.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The storekeeper waits at the empty building until it has goods again.
 */
public class StorekeeperWaitingForLoadState extends StorekeeperState {

    private Event startLoadingEvent;

    public StorekeeperWaitingForLoadState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_WAITING_FOR_LOAD_ID;

        this.startLoadingEvent = new Event();
    }

    public Event getStartLoadingEvent() {
        return startLoadingEvent;
    }

    @Override
    public void start() {
        storekeeper.setAnimationIdle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The negation of the loading state's empty test, so he resumes as soon as the building
        // has any goods.
        if (!storekeeper.getBuilding().isEmpty()) {
            startLoadingEvent.fireEvent();
        }
    }
}
