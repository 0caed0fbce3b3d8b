/*
 * A reward icon that flies to a HUD counter and credits the player when it lands. The constructor
 * picks a fixed screen point for the cash or VIP cash counter from Target, then starts a tween
 * timeline on the shared tween manager. The timeline sets the scale to 1, pins the start position,
 * then eases over one second along a straight-line path through a random waypoint to the target.
 * Its completion callback adds a positive amount to the matching stat and removes the actor.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenPaths;

import java.math.BigDecimal;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorRewardDaily extends ActorImage implements Const {

    public static enum Target {
        CASH,
        VIP_CASH
    }

    private BigDecimal amount;
    private Target target;
    private Vector2 targetPosition;

    public ActorRewardDaily(String texturePath, float x, float y, BigDecimal amount, Target target) {
        super(texturePath, x, y);

        this.amount = amount;
        this.target = target;

        // Both counters share y 1221 and differ only in x, 15 for cash and 211 for VIP cash.
        if (target == Target.CASH)
            targetPosition = new Vector2(15.0f, 1221.0f);
        else
            targetPosition = new Vector2(211.0f, 1221.0f);

        // The tween starts inside the constructor, so the start point is the x and y passed in,
        // even before the actor joins a stage.
        animate();
    }

    private void animate() {
        Timeline sequence = Timeline.createSequence();

        Tween scale = Tween.set(this, ActorTweenAccessor.SCALE);
        scale.target(1);
        sequence.push(scale);

        Tween position = Tween.set(this, ActorTweenAccessor.POSITION_XY);
        position.target(getX(), getY());
        sequence.push(position);

        Tween moveTween = Tween.to(this, ActorTweenAccessor.POSITION_XY, 1);
        moveTween.ease(TweenEquations.easeInOutCubic);
        // The waypoint x is random from 180 to 440 at y 950, so with a linear path each reward
        // travels a two-segment line of its own.
        moveTween.waypoint(MathUtils.random(180, 440), 950);
        moveTween.path(TweenPaths.linear);
        moveTween.target(targetPosition.x, targetPosition.y);

        moveTween.setCallback((type, baseTween) -> {
            // A zero or negative amount credits nothing, but the actor is still removed. VIP cash
            // takes intValue, so 2.7 adds 2.
            if (amount.compareTo(BIG_DECIMAL_ZERO) > 0) {
                if (target == Target.CASH)
                    Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getCash().addAmount(amount);
                else
                    Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().addAmount(amount.intValue());
            }
            remove();
        });

        sequence.push(moveTween);
        sequence.start(Assets.getTweenManager());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean remove() {
        return super.remove();
    }
}
