package com.jalnetor.game.stateMachine.menel;

import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The menel is walking to the left. When the player clicks on him, the menel starts to jump.
 */
public class MenelWalkingState extends MenelState {

    /**
     * Triggers when the player clicks the menel.
     */
    private Event onJumpEvent;

    public MenelWalkingState(Menel menel) {
        super(menel);
        this.id = StateID.MENEL_WALKING_ID;

        this.onJumpEvent = new Event();
    }

    public Event getOnJumpEvent() {
        return onJumpEvent;
    }

    @Override
    public void onClick() {
        // Every click fires the event, since this state does no hit test.
        onJumpEvent.fireEvent();
    }

    @Override
    public void update(float delta) {
        // The menel walks left at 300 units per second, slower than the 500 of the happy run.
        menel.setX(menel.getX() - 300 * delta);
    }
}
