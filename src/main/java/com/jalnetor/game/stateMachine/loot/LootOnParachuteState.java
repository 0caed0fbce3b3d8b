/*
 * Drives a package floating under its parachute. The constructor sets both pivots and starts an
 * endless rocking animation. update sinks the package at 100 units per second with the parachute
 * pinned to its top. The cut-off event fires either when the player touches the package or
 * parachute, or when the package drops below 400. The rocking is built from two timelines that
 * start each other through callbacks, so it keeps running until the tweens on the package and
 * parachute are killed, as LootFallingState does in its start.
 */
package com.jalnetor.game.stateMachine.loot;

import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

/**
 * The package floating under the parachute.
 * It rocks and waits for the player to cut the parachute loose.
 */
public class LootOnParachuteState extends LootState implements Const {

    /**
     * Triggers when the parachute is cut off.
     */
    private Event onCutOffParachuteEvent;

    public LootOnParachuteState(com.jalnetor.game.loot.Package lootPackage) {
        super(lootPackage);
        this.id = StateID.LOOT_ON_PARACHUTE_ID;

        this.onCutOffParachuteEvent = new Event();

        // The pivots are set before rotate runs, because the rocking starts right away in the
        // constructor. The package swings about a point 150 units up and the parachute about a
        // point 80 units up.
        lootPackage.setOriginY(150f);
        lootPackage.getParachute().setOriginY(80f);
        rotate();
    }

    /**
     * Rocks the package under the parachute.
     */
    private void rotate() {
        // One swing takes 1.2 seconds and reaches 30 degrees either way, so a full back-and-forth
        // cycle lasts 2.4 seconds.
        float angle = 30f;
        float time = 1.2f;
        Timeline tweenSequence = Timeline.createSequence();
        Tween tween = Tween.set(lootPackage, ActorTweenAccessor.ROTATION);
        tween.target(lootPackage.getRotation());
        tweenSequence.push(tween);
        // The parachute is set to the package's current angle too, so both start aligned before
        // swinging together.
        tween = Tween.set(lootPackage.getParachute(), ActorTweenAccessor.ROTATION);
        tween.target(lootPackage.getRotation());
        tweenSequence.push(tween);

        // Package and parachute ease to -30 degrees in parallel.
        tweenSequence.beginParallel();
        tween = Tween.to(lootPackage, ActorTweenAccessor.ROTATION, time);
        tween.ease(TweenEquations.easeInOutQuad);
        tween.target(-angle);
        tweenSequence.push(tween);

        tween = Tween.to(lootPackage.getParachute(), ActorTweenAccessor.ROTATION, time);
        tween.ease(TweenEquations.easeInOutQuad);
        tween.target(-angle);
        tweenSequence.push(tween);

        tweenSequence.end();
        // When the first swing ends, a second timeline swings both to +30. Its callback calls
        // rotate again, which starts the next swing back toward -30.
        tweenSequence.setCallback((type, source) -> {
            Timeline swingBackSequence = Timeline.createSequence();
            Tween swingBackTween = Tween.set(lootPackage, ActorTweenAccessor.ROTATION);
            swingBackTween.target(lootPackage.getRotation());
            swingBackSequence.push(swingBackTween);
            swingBackTween = Tween.set(lootPackage.getParachute(), ActorTweenAccessor.ROTATION);
            swingBackTween.target(lootPackage.getRotation());
            swingBackSequence.push(swingBackTween);

            swingBackSequence.beginParallel();
            swingBackTween = Tween.to(lootPackage, ActorTweenAccessor.ROTATION, time);
            swingBackTween.ease(TweenEquations.easeInOutQuad);
            swingBackTween.target(angle);
            swingBackSequence.push(swingBackTween);

            swingBackTween = Tween.to(lootPackage.getParachute(), ActorTweenAccessor.ROTATION, time);
            swingBackTween.ease(TweenEquations.easeInOutQuad);
            swingBackTween.target(angle);
            swingBackSequence.push(swingBackTween);

            swingBackSequence.end();
            swingBackSequence.setCallback((type1, source1) -> rotate());
            swingBackSequence.start(Assets.getTweenManager());
        });
        tweenSequence.start(Assets.getTweenManager());

    }

    public Event getOnCutOffParachuteEvent() {
        return onCutOffParachuteEvent;
    }

    @Override
    public boolean onClick(float x, float y) {
        // The touch is unprojected into world space. The hit box spans the parachute's width plus
        // 10 units on each side, and vertically from 10 below the package's bottom to 10 above the
        // parachute's top, so it covers both package and parachute.
        Vector3 touchPoint = new Vector3(x, y, 0f);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPoint);

        if (touchPoint.x > lootPackage.getParachute().getX() - 10 && touchPoint.x < (lootPackage.getParachute().getX() + lootPackage.getParachute().getWidth() + 10) &&
                touchPoint.y > lootPackage.getY() - 10 && touchPoint.y < (lootPackage.getParachute().getY() + lootPackage.getParachute().getHeight() + 10) &&
                !TutorialTip.isActive()) {
            // Returning true reports the click as handled.
            onCutOffParachuteEvent.fireEvent();
            return true;
        }
        return false;
    }

    @Override
    public void update(float delta) {
        // Sinks at 100 units per second, slower than the 600 used while the parachute opens.
        lootPackage.setY(lootPackage.getY() - 100 * delta);

        // The parachute is placed on the package's top edge each frame so it follows the descent.
        lootPackage.getParachute().setY(lootPackage.getTop());

        // Below 400 the parachute is released without a click, and the event fires on each frame
        // the package stays below 400. For example, a package at y 700 reaches this after 3
        // seconds at 100 units per second.
        if (lootPackage.getY() < 400.0f) {
            onCutOffParachuteEvent.fireEvent();
        }
    }
}
