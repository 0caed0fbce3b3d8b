package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.Const;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.utils.TweenPrefabs;

/**
 * Fades in the package and, depending on its height, either starts its fall
 * or reports that it has appeared.
 */
public class LootAppearingState extends LootState implements Const {

    /**
     * Triggers when the package appears.
     */
    private Event onLootAppearedEvent;
    /**
     * Triggers when the package starts falling down.
     */
    private Event onStartFallingEvent;

    public LootAppearingState(com.jalnetor.game.loot.Package lootPackage) {
        super(lootPackage);
        this.id = StateID.LOOT_APPEARING_ID;

        this.onLootAppearedEvent = new Event();
        this.onStartFallingEvent = new Event();
    }

    public Event getOnLootAppearedEvent() {
        return onLootAppearedEvent;
    }

    public Event getOnStartFallingEvent() {
        return onStartFallingEvent;
    }


    @Override
    public void start() {
        TweenPrefabs.fadeIn(lootPackage, 0.4f, () -> {
            // The height is read only after the 0.4 s fade-in ends. Below 640 the package starts
            // falling at once. At 640 or above it reports that it has appeared.
            if (lootPackage.getY() < 640.0f) {
                onStartFallingEvent.fireEvent();
            } else {
                onLootAppearedEvent.fireEvent();
            }
        });
    }
}
