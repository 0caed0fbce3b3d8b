/*
 * Shows a bread pickup that pops up, bounces and pulses until it is tapped or its timer runs out.
 * Taps arrive through its own GestureDetector in the stage-game input multiplexer and are
 * hit-tested in the storehouse camera's world coordinates. A tap plays a coin burst in the UI
 * stage, shrinks the bread and spawns a cash Reward worth the current per-second efficiency times
 * a random multiplier; expiry just shrinks it away. Either ending calls storekeeper.collectBread,
 * unregisters the detector and removes the actor, and isClicked lets only one of them run.
 */
package com.jalnetor.game.actors.world.storekeeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.loot.Reward;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.utils.TweenPrefabs;

import org.greenrobot.eventbus.EventBus;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class ActorBread extends ActorImage implements Const, GestureDetector.GestureListener {

    private GestureDetector gestureDetector;
    private ParticleContainer burstEffectContainer;
    private ActorStorekeeper storekeeper;
    /**
     * Set by whichever ending starts first, tap or expiry; the other then returns early.
     */
    private boolean isClicked;
    private float duration;
    private Random rand;

    /**
     * Each instance adds a detector to the multiplexer and a particle container to the UI stage;
     * both are released only by one of the two endings.
     */
    ActorBread(String texturePath, float x, float y, ActorStorekeeper storekeeper) {
        super(texturePath, x, y);
        this.storekeeper = storekeeper;
        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
        burstEffectContainer = new ParticleContainer("particles/coins.part", "particles", 1);
        Assets.getApplicationMain().getStageUI().addActor(burstEffectContainer);
        rand = new Random();
        // Origin at the bottom edge, so scale tweens grow and shrink the bread from its base;
        // scale 0 keeps it hidden until show animates it in.
        setOriginY(0);
        setScale(0);
        show();
    }

    /**
     * The multiplier is nextInt(max - min) + min, so it lies in [min, max - 1], 10 to 99 by
     * default, and max must exceed min. For example, 5 per second times 42 gives 210.
     */
    private BigDecimal getRewardCashAmount() {
        BigDecimal timeRewardPerSecond = Assets.getApplicationMain().getGeneralEfficiencyPerSecond();
        int min = Const.prefs.getInteger("dropped_bread_reward_multiplier_min", 10);
        int max = Const.prefs.getInteger("dropped_bread_reward_multiplier_max", 100);
        BigDecimal cashAmount = timeRewardPerSecond.multiply(BigDecimal.valueOf((float) rand.nextInt(max - min) + min));
        Gdx.app.log(ActorBread.class.getName(), "dropped bread reward: " + cashAmount);
        return cashAmount;
    }

    private void onClick(float x, float y) {
        // Repeated taps during the 0.4 s shrink are ignored.
        if (isClicked) return;
        isClicked = true;
        // The burst is placed at the UI-stage point computed in tap.
        ParticleEffect particleEffect = burstEffectContainer.obtainEffect();
        particleEffect.setPosition(x, y);
        particleEffect.start();

        SoundManager.instance().getMusic("sounds/loot.wav", false).play();
        Timeline collectTimeline = Timeline.createSequence();
        Tween scaleFrom = Tween.set(this, ActorTweenAccessor.SCALE);
        scaleFrom.target(1);
        collectTimeline.push(scaleFrom);
        Tween scaleTo = Tween.to(this, ActorTweenAccessor.SCALE, 0.4f);
        scaleTo.ease(TweenEquations.easeInOutQuart);
        scaleTo.target(0);
        collectTimeline.push(scaleTo);
        collectTimeline.setCallback((type, source) -> {
            // The reward is computed when the shrink completes, from the efficiency at that
            // moment.
            BigDecimal value = getRewardCashAmount();
            // Only the value passed for display is rounded to a whole number, with ties going down
            // (210.5 becomes 210); the callback adds the unrounded value to the player's cash.
            Reward reward = new Reward("ui/top_panel/ikona_moneta.png", x, y, GeneralTools.getValueString(value.setScale(0, RoundingMode.HALF_DOWN)), () -> Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getCash().addAmount(value));
            Assets.getApplicationMain().getStageUI().addActor(reward);
            // The burst (0.2 s of emission, particles living 0.8 s) is over within a second.
            burstEffectContainer.addAction(Actions.delay(1, Actions.removeActor()));
            // The storekeeper is told first, then the detector is unregistered so a removed bread
            // no longer takes taps.
            storekeeper.collectBread();
            Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
            remove();

            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.DROPPED_BREAD, "collect", "collect"));
        });
        collectTimeline.start(Assets.getTweenManager());
    }

    private void pulse() {
        // Grows from 1 to 1.2 over 0.4 s, then the callback chains a 0.4 s shrink back to 1,
        // giving a 0.8 s cycle that restarts from the shrink's callback.
        Timeline growTimeline = Timeline.createSequence();
        Tween scaleFrom = Tween.set(this, ActorTweenAccessor.SCALE);
        scaleFrom.target(1);
        growTimeline.push(scaleFrom);
        Tween scaleTo = Tween.to(this, ActorTweenAccessor.SCALE, 0.4f);
        scaleTo.ease(TweenEquations.easeOutCubic);
        scaleTo.target(1.2f);
        growTimeline.push(scaleTo);
        growTimeline.setCallback((type, source) -> {
            Timeline shrinkTimeline = Timeline.createSequence();
            Tween shrinkFrom = Tween.set(this, ActorTweenAccessor.SCALE);
            shrinkFrom.target(1.2f);
            shrinkTimeline.push(shrinkFrom);
            Tween shrinkTo = Tween.to(this, ActorTweenAccessor.SCALE, 0.4f);
            shrinkTo.ease(TweenEquations.easeOutCubic);
            shrinkTo.target(1.0f);
            shrinkTimeline.push(shrinkTo);
            shrinkTimeline.setCallback((type2, source2) -> {
                // A removed bread pulses no more.
                if (getStage() != null) pulse();
            });
            shrinkTimeline.start(Assets.getTweenManager());
        });
        growTimeline.start(Assets.getTweenManager());
    }

    private void show() {
        // Scale snaps to 0, then in parallel the bread scales to 1 over 0.2 s and rises 128 units
        // over 0.5 s, so the group ends after 0.5 s.
        Timeline showTimeline = Timeline.createSequence();
        Tween scaleFrom = Tween.set(this, ActorTweenAccessor.SCALE);
        scaleFrom.target(0);
        showTimeline.push(scaleFrom);
        Tween positionFrom = Tween.set(this, ActorTweenAccessor.POSITION_Y);
        positionFrom.target(getY());
        showTimeline.push(positionFrom);
        showTimeline.beginParallel();
        Tween scaleTo = Tween.to(this, ActorTweenAccessor.SCALE, 0.2f);
        scaleTo.ease(TweenEquations.easeOutCubic);
        scaleTo.target(1f);
        showTimeline.push(scaleTo);
        Tween positionTo = Tween.to(this, ActorTweenAccessor.POSITION_Y, 0.5f);
        positionTo.ease(TweenEquations.easeOutCubic);
        positionTo.target(getY() + 128);
        showTimeline.push(positionTo);
        showTimeline.end();
        showTimeline.setCallback((type, source) -> {
            // Bounce and pulse start together once the pop-up ends.
            TweenPrefabs.fallAndBounce(this, 0.5f);
            pulse();
        });
        showTimeline.start(Assets.getTweenManager());

        // Expiry time in seconds, 30 by default, counted from the start of the pop-up; with zero
        // or a negative value the bread never expires and stays until tapped.
        duration = Const.prefs.getFloat("dropped_bread_reward_duration_time", 30f);
        if (duration > 0) {
            // idle tween used as a timer; the bread disappears when it ends
            Timeline timerTimeline = Timeline.createSequence();
            Tween timerFrom = Tween.set(this, ActorTweenAccessor.ROTATION);
            timerFrom.target(getRotation());
            timerTimeline.push(timerFrom);
            // Rotation tweens to the value it starts from, so nothing visibly moves during the
            // wait.
            Tween timerTo = Tween.to(this, ActorTweenAccessor.ROTATION, duration);
            timerTo.ease(TweenEquations.easeOutCubic);
            timerTo.target(getRotation());
            timerTimeline.push(timerTo);
            timerTimeline.setCallback((type, source) -> {
                // A bread already tapped is not expired as well, and one that is expiring can no
                // longer be tapped.
                if (isClicked) return;
                isClicked = true;
                Timeline hideTimeline = Timeline.createSequence();
                Tween hideFrom = Tween.set(this, ActorTweenAccessor.SCALE);
                hideFrom.target(1);
                hideTimeline.push(hideFrom);
                Tween hideTo = Tween.to(this, ActorTweenAccessor.SCALE, 0.4f);
                hideTo.ease(TweenEquations.easeInOutQuart);
                hideTo.target(0);
                hideTimeline.push(hideTo);
                hideTimeline.setCallback((type2, source2) -> {
                    storekeeper.collectBread();
                    Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
                    remove();
                    // Unlike a tap, expiry has no burst to wait for, so the particle container is
                    // removed at once.
                    burstEffectContainer.remove();
                });
                hideTimeline.start(Assets.getTweenManager());
            });
            timerTimeline.start(Assets.getTweenManager());
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Gesture coordinates are screen pixels; unprojecting through the storehouse camera maps
        // them into the bread's world space.
        Vector3 touchPos = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPos);
        // Strict test against the unscaled bounds, so during the pop-up or pulse the hit box stays
        // at full size.
        if (touchPos.x > getX() && touchPos.x < getRight() && touchPos.y > getY() && touchPos.y < getTop()) {
            // The burst and the reward are placed in the UI stage's coordinates.
            Vector2 uiPos = Assets.getApplicationMain().getStageUI().screenToStageCoordinates(new Vector2(x, y));
            onClick(uiPos.x, uiPos.y);
            // True marks the tap handled; false leaves it for the multiplexer's other processors.
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

}
