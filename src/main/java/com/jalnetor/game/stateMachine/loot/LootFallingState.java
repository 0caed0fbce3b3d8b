/*
 * Drops a package once its parachute is cut. start levels the package's rotation back to zero and
 * sends the detached parachute sinking out of view. update moves the package down each frame until
 * it reaches the ground line and fires the land event. The tween timelines run on the shared tween
 * manager alongside update, so the package falls while it straightens.
 */
package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

/**
 * Drops the package without its parachute, which drifts down and fades out.
 */
public class LootFallingState extends LootState {

    /**
     * Triggers when the package lands on the ground.
     */
    private Event onLandEvent;

    public LootFallingState(com.jalnetor.game.loot.Package lootPackage) {
        super(lootPackage);
        this.id = StateID.LOOT_FALLING_ID;

        this.onLandEvent = new Event();
    }

    public Event getOnLandEvent() {
        return onLandEvent;
    }

    @Override
    public void start() {
        // Rotation pivots on the vertical middle of the package, so it levels off in place instead
        // of around the higher pivot used while it hung under the parachute.
        lootPackage.setOriginY(lootPackage.getHeight() / 2f);
        // Stops any tween still on the package, such as the rocking from the parachute state, so
        // it cannot fight the new rotation tween.
        Assets.getTweenManager().killTarget(lootPackage);
        // Straighten the package back to its resting angle
        Timeline tweenSequence = Timeline.createSequence();
        // The sequence starts from the current angle and eases to 0 over 0.4 seconds; for example,
        // a package caught at -30 degrees turns to 0.
        Tween tween = Tween.set(lootPackage, ActorTweenAccessor.ROTATION);
        tween.target(lootPackage.getRotation());
        tweenSequence.push(tween);

        tween = Tween.to(lootPackage, ActorTweenAccessor.ROTATION, 0.4f);
        tween.ease(TweenEquations.easeInOutQuad);
        tween.target(0.0f);

        tweenSequence.push(tween);
        tweenSequence.start(Assets.getTweenManager());

        // Let the released parachute drift down while fading out
        float targetY = lootPackage.getParachute().getY() - 50.0f;

        // Clears the parachute's rocking tweens before it gets its own drift and fade.
        Assets.getTweenManager().killTarget(lootPackage.getParachute());

        tweenSequence = Timeline.createSequence();
        tween = Tween.set(lootPackage.getParachute(), ActorTweenAccessor.POSITION_Y);
        tween.target(lootPackage.getParachute().getY());
        tweenSequence.push(tween);
        tween = Tween.set(lootPackage.getParachute(), ActorTweenAccessor.ALPHA);
        tween.target(1.0f);
        tweenSequence.push(tween);

        // Position and alpha run together for 1 second: the parachute sinks 50 units from where it
        // was and fades from 1 to 0, for example from y 600 to 550.
        tweenSequence.beginParallel();
        tween = Tween.to(lootPackage.getParachute(), ActorTweenAccessor.POSITION_Y, 1.0f);
        tween.ease(TweenEquations.easeInCubic);
        tween.target(targetY);
        tweenSequence.push(tween);

        tween = Tween.to(lootPackage.getParachute(), ActorTweenAccessor.ALPHA, 1.0f);
        tween.ease(TweenEquations.easeOutCubic);
        tween.target(0.0f);
        tweenSequence.push(tween);

        tweenSequence.end();
        // Once the parachute has fully faded it is taken off its stage, so later frames stop
        // drawing it.
        tweenSequence.setCallback((type, source) -> {
            lootPackage.getParachute().remove();
        });
        tweenSequence.start(Assets.getTweenManager());
    }

    @Override
    public void update(float delta) {
        // Falls at a constant 500 units per second, which is about 8.3 units a frame at 60 frames
        // per second.
        lootPackage.setY(lootPackage.getY() - 500.0f * delta);

        // Below 200 the package is clamped to 199, the same ground line the menel's jump lands on,
        // and the land event fires from that frame.
        if (lootPackage.getY() < 200.0f) {
            lootPackage.setY(199.0f);
            onLandEvent.fireEvent();
        }
    }
}
