/*
 * Opens the parachute while the package drops fast. start scales the parachute up over 0.3 seconds
 * and fires the open event when that tween completes. update moves the package down at 600 units
 * per second and keeps the parachute on its top edge.
 */
package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.utils.TweenPrefabs;

/**
 * Shows the package falling with the parachute opening.
 */
public class LootOpeningParachuteState extends LootState {

    /**
     * Triggers when the parachute is open.
     */
    private Event onParachuteOpenEvent;

    public LootOpeningParachuteState(com.jalnetor.game.loot.Package lootPackage) {
        super(lootPackage);
        this.id = StateID.LOOT_OPENING_PARACHUTE_ID;

        this.onParachuteOpenEvent = new Event();
    }

    public Event getOnParachuteOpenEvent() {
        return onParachuteOpenEvent;
    }

    @Override
    public void start() {
        TweenPrefabs.scaleUp(lootPackage.getParachute(), 0.3f, () -> {
            onParachuteOpenEvent.fireEvent();
        });
    }

    @Override
    public void update(float delta) {
        // At 600 units per second, the package covers about 180 units during the 0.3-second
        // opening.
        lootPackage.setY(lootPackage.getY() - 600 * delta);
        lootPackage.getParachute().setY(lootPackage.getTop());
    }
}
