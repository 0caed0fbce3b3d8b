/*
 * Plays the menel's jump. start plays a click sound and switches to a one-shot jump animation
 * whose finish fires the land event. It also tweens the vertical position up 30 units and then
 * down to 199. The rise and fall run on the tween manager separately from the animation, so the
 * land event follows the animation's end, not the tween's. update does nothing because all motion
 * comes from tweens.
 */
package com.jalnetor.game.stateMachine.menel;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

/**
 * The menel is in the air jumping. It ends when the jump animation finishes.
 */
public class MenelJumpingState extends MenelState implements Const {

    /**
     * Triggers when the jump finished.
     */
    private Event onLandEvent;

    public MenelJumpingState(Menel menel) {
        super(menel);
        this.id = StateID.MENEL_JUMPING_ID;

        this.onLandEvent = new Event();
    }

    public Event getOnLandEvent() {
        return onLandEvent;
    }

    @Override
    public void start() {
        SoundManager.instance().getMusic("sounds/menel_click.wav", false).play();

        Animation<TextureRegion> animation = new Animation<>(FRAME_DURATION,
                Assets.getTextureAtlas("animation/menel/menel_jump.atlas").getRegions(),
                Animation.PlayMode.NORMAL);

        menel.setAnimation(animation);
        // The land event fires when the menel reports that its animation has finished. With
        // PlayMode.NORMAL, the animation plays once.
        menel.getOnFinishAnimationEvent().addListener(() -> {
            onLandEvent.fireEvent();
        });

        // The starting height is captured once, so both halves of the jump use the same base.
        float startY = menel.getY();

        // Rise 30 units, then drop back down to the ground
        Timeline sequence = Timeline.createSequence();
        Tween tween = Tween.set(menel, ActorTweenAccessor.POSITION_Y);
        tween.target(startY);
        sequence.push(tween);

        // Rises over 0.12 seconds with an ease-out, so the motion slows near the peak.
        tween = Tween.to(menel, ActorTweenAccessor.POSITION_Y, 0.12f);
        tween.ease(TweenEquations.easeOutCubic);
        tween.target(startY + 30);
        sequence.push(tween);
        // When the rise ends, a second timeline drops from the peak over 0.16 seconds with an
        // ease-in, speeding up toward the ground. The whole jump takes 0.28 seconds; starting at
        // 199, the menel goes to 229 and back.
        sequence.setCallback((type, source) -> {
            Timeline fallSequence = Timeline.createSequence();
            Tween fallTween = Tween.set(menel, ActorTweenAccessor.POSITION_Y);
            fallTween.target(startY + 30);
            fallSequence.push(fallTween);

            fallTween = Tween.to(menel, ActorTweenAccessor.POSITION_Y, 0.16f);
            fallTween.ease(TweenEquations.easeInCubic);
            // The fall always ends at 199, the same ground line packages land on, whatever startY
            // was.
            fallTween.target(199.0f);
            fallSequence.push(fallTween);

            fallSequence.start(Assets.getTweenManager());
        });

        sequence.start(Assets.getTweenManager());
    }

    @Override
    public void update(float delta) {
    }

}
