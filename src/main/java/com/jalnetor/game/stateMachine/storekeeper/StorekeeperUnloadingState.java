/*
 * Each frame hands the storekeeper's packages to the storehouse and then decides what comes next.
 * Empty means walk back to the building, a full storehouse means wait, and otherwise he keeps
 * unloading. The fullness test is static and shared with the waiting-for-unload state, so both use
 * the same rule.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The storekeeper hands his goods to the storehouse. Empty, he goes to the building again; when
 * the storehouse is full first, he waits.
 */
public class StorekeeperUnloadingState extends StorekeeperState {

    private Event waitForUnloadEvent;
    private Event goToProductionBuildingEvent;

    public StorekeeperUnloadingState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_UNLOADING_ID;

        this.waitForUnloadEvent = new Event();
        this.goToProductionBuildingEvent = new Event();
    }

    public Event getWaitForUnloadEvent() {
        return waitForUnloadEvent;
    }

    public Event getGoToProductionBuildingEvent() {
        return goToProductionBuildingEvent;
    }

    @Override
    public void start() {
        storekeeper.setAnimationIdle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        storekeeper.getTree().givePackageToStorehouseExtra();

        // Empty is tested first, so a last package that also fills the storehouse sends him off
        // instead of making him wait.
        if (storekeeper.getTree().isEmpty()) {
            goToProductionBuildingEvent.fireEvent();
        } else if (isStorehouseFull(storekeeper)) {
            waitForUnloadEvent.fireEvent();
        }
    }

    static boolean isStorehouseFull(ActorStorekeeper storekeeper) {
        PackageInformation storehouse = storekeeper.getStorehouse().getTree().getPackageInformation();
        // compareTo ignores scale, and reaching the max counts as full: 50 of 50 is full, while
        // 49.5 of 50 is not.
        return storehouse.getCurrentCapacity().compareTo(storehouse.getMaxCapacity()) >= 0;
    }
}
