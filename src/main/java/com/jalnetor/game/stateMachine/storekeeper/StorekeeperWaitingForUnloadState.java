/*
 * Idles the storekeeper at the storehouse and fires the start-unloading event on any frame the
 * storehouse is below its max; the shared update runs first.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The storekeeper waits at the full storehouse until it has room again.
 */
public class StorekeeperWaitingForUnloadState extends StorekeeperState {

    private Event startUnloadingEvent;

    public StorekeeperWaitingForUnloadState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_WAITING_FOR_UNLOAD_ID;

        this.startUnloadingEvent = new Event();
    }

    public Event getStartUnloadingEvent() {
        return startUnloadingEvent;
    }

    @Override
    public void start() {
        storekeeper.setAnimationIdle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // This uses the unloading state's own test, so both states agree on the boundary: at
        // exactly the max he keeps waiting.
        if (!StorekeeperUnloadingState.isStorehouseFull(storekeeper)) {
            startUnloadingEvent.fireEvent();
        }
    }
}
