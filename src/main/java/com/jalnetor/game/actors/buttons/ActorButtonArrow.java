/*
 * A 94 by 94 arrow button on the UI, registered as an input processor on the UI multiplexer and
 * flipped when right-aligned. zoom tweens it to a new scale and position so that its drawn edge
 * stays 10 px from its side of the screen and 21 px from the bottom, then stores the scale in
 * startScale.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButtonArrow extends ActorPassingTouchButton implements Const {

    private int align;

    public ActorButtonArrow(String texturePath, float x, float y, int align, ActionInterface action) {
        super(texturePath, x, y, 94, 94, action);
        this.align = align;
        Assets.getApplicationMain().getStageUIMultiplexer().addProcessor(this);
        if(this.align == Align.right){
            flip = true;
        }
    }

    public void zoom(float scale){

        // Because scaling is around the centre, half the size lost is added back to the position.
        // Example: width 94 and scale 0.5 lose 47, so a left arrow moves to x = 10 - 23.5 = -13.5
        // and its drawn left edge lands at 10. Other align values move nothing but still set
        // startScale.
        switch (align){

            case Align.left :
                animate(10 - (getWidth() - getWidth() * scale) / 2f,
                        21 - (getHeight() - getHeight() * scale) / 2f, scale, 0.5f);
                break;

            case Align.right :
                animate(WIDTH - getWidth() - 10 + (getWidth() - getWidth() * scale) / 2f,
                        21 - (getHeight() - getHeight() * scale) / 2f, scale, 0.5f);
                break;

            default:
                break;
        }

       startScale = scale;
    }

    private void animate(float x, float y, float scale, float duration) {
        // Scale and position tween in parallel from their current values with the same easing and
        // duration.
        Timeline.createSequence()
                .push(Tween.set(ActorButtonArrow.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                .push(Tween.set(ActorButtonArrow.this, ActorTweenAccessor.POSITION_XY).target(getX(), getY()))
                .beginParallel()
                .push(Tween.to(ActorButtonArrow.this, ActorTweenAccessor.SCALE, duration).ease(TweenEquations.easeOutBack).target(scale))
                .push(Tween.to(ActorButtonArrow.this, ActorTweenAccessor.POSITION_XY, duration).ease(TweenEquations.easeOutBack).target(x, y))
                .start(Assets.getTweenManager());
    }

}
