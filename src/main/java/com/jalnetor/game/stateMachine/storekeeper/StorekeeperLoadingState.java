/*
 * Each frame pulls packages from the building into the storekeeper's tree and then decides what
 * comes next. Full means go back, an empty building means wait, and otherwise he keeps loading.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The storekeeper takes goods from the building at his load speed. Full, he goes back; when the
 * building runs out first, he waits.
 */
public class StorekeeperLoadingState extends StorekeeperState {

    private Event waitForLoadEvent;
    private Event goBackToStorehouseEvent;

    public StorekeeperLoadingState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_LOADING_ID;

        this.waitForLoadEvent = new Event();
        this.goBackToStorehouseEvent = new Event();
    }

    public Event getWaitForLoadEvent() {
        return waitForLoadEvent;
    }

    public Event getGoBackToStorehouseEvent() {
        return goBackToStorehouseEvent;
    }

    @Override
    public void start() {
        storekeeper.setAnimationIdle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        storekeeper.getTree().getPackagesFromBuilding();

        // Full is tested first, so a frame that both fills him and empties the building sends him
        // back instead of making him wait.
        if (storekeeper.getTree().isFull()) {
            goBackToStorehouseEvent.fireEvent();
        } else if (storekeeper.getBuilding().isEmpty()) {
            waitForLoadEvent.fireEvent();
        }
    }
}
