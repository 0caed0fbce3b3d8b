package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

import i.a.c;
import i.a.d;
import i.a.h_2;

/**
 * Drops the package without its parachute, which drifts down and fades out.
 */
public class LootFallingState extends LootState {

    /**
     * Triggers when the package lands on the ground.
     */
    private Event onLandEvent;

    public LootFallingState(com.jalnetor.game.loot.Package loot) {
        super(loot);
        this.id = StateID.LOOT_FALLING_ID;

        this.onLandEvent = new Event();
    }

    public Event getOnLandEvent() {
        return onLandEvent;
    }

    @Override
    public void start() {
        // The pivot is at half the package's height, so it straightens about its vertical middle
        // rather than its bottom edge.
        loot.setOriginY(loot.getHeight() / 2f);
        Assets.getTweenManager().c(loot);
        // Straighten the package back to its resting angle
        c tweenSequence = c.I();
        d tween = d.K(loot, 8);
        tween.N(loot.getRotation());
        tweenSequence.K(tween);

        tween = d.R(loot, 8, 0.4f);
        tween.G(h_2.d_3);
        tween.N(0.0f);

        tweenSequence.K(tween);
        tweenSequence.z(Assets.getTweenManager());

        // Let the released parachute drift down while fading out
        float targetY = loot.getParachute().getY() - 50.0f;

        Assets.getTweenManager().c(loot.getParachute());

        tweenSequence = c.I();
        tween = d.K(loot.getParachute(), 2);
        tween.N(loot.getParachute().getY());
        tweenSequence.K(tween);
        tween = d.K(loot.getParachute(), 4);
        tween.N(1.0f);
        tweenSequence.K(tween);

        tweenSequence.F();
        tween = d.R(loot.getParachute(), 2, 1.0f);
        tween.G(h_2.e_3);
        tween.N(targetY);
        tweenSequence.K(tween);

        tween = d.R(loot.getParachute(), 4, 1.0f);
        tween.G(h_2.f_3);
        tween.N(0.0f);
        tweenSequence.K(tween);

        tweenSequence.J();
        tweenSequence.x((type, source) -> {
            loot.getParachute().remove();
        });
        tweenSequence.z(Assets.getTweenManager());
    }

    @Override
    public void update(float delta) {
        // The package falls at 500 units per second, which is about 8.3 units per frame at 60 fps.
        loot.setY(loot.getY() - 500.0f * delta);

        // It snaps to 199, the same ground height the menel lands on. The event fires on every
        // frame the package stays below 200, so a listener has to leave this state.
        if (loot.getY() < 200.0f) {
            loot.setY(199.0f);
            onLandEvent.fireEvent();
        }
    }
}
