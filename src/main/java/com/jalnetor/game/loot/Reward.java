/*
 * A reward icon that flies from the point where loot was collected to a position centered at (360,
 * 640). It grows to triple size over 1.2 seconds, then shrinks back and fades out over 0.7 seconds
 * before removing itself. Both stages are tween timelines run on the shared tween manager from
 * Assets, and the second starts from the first's completion callback. An optional caption is drawn
 * under the icon with the icon's alpha, and an optional action runs just before removal.
 */
package com.jalnetor.game.loot;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.actors.general.ActorFont;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class Reward extends ActorImage implements Const {

    private ActorFont text;
    private ActionInterface onFinish;

    Reward(String iconPath, float x, float y) {
        super(iconPath, x, y);
        // This constructor leaves text and onFinish null, so draw() shows only the icon and no
        // action runs at the end.
        animate();
    }

    /**
     * Shows the text under the flying icon and runs onFinish when the flight ends.
     */
    public Reward(String iconPath, float x, float y, String text, ActionInterface onFinish) {
        super(iconPath, x, y);
        this.text = new ActorFont(text);
        this.onFinish = onFinish;
        animate();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (text != null) {
            // Re-centers the caption horizontally under the icon on every frame, so it follows the
            // flight.
            text.setPosition(getX() + getWidth() / 2 - text.getWidth() / 2, getY() - text.getHeight());
            // Copying the icon's alpha makes the caption fade out together with it.
            text.getColor().a = getColor().a;
            text.draw(batch, parentAlpha);
        }
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    private void animate() {
        // Sets scale 1 and the start position first, then tweens scale to 3 and position together.
        // For a 64-wide icon the target x is 360 - 32 = 328.
        Timeline.createSequence().
                push(Tween.set(this, ActorTweenAccessor.SCALE).target(1F)).
                push(Tween.set(this, ActorTweenAccessor.POSITION_XY).target(getX(), getY())).
                beginParallel().
                push(Tween.to(this, ActorTweenAccessor.SCALE, 1.2F).ease(TweenEquations.easeInOutQuad).target(3F)).
                push(Tween.to(this, ActorTweenAccessor.POSITION_XY, 1.2F).ease(TweenEquations.easeInOutQuad).target(360 - getWidth()/2, 640 - getHeight()/2)).
                setCallback(
                        (i, baseTween) -> {
                            // Runs when the first timeline completes, the tween engine's default
                            // callback trigger. Alpha is reset to 1 before the fade to 0.
                            Timeline.createSequence().
                                    push(Tween.set(Reward.this, ActorTweenAccessor.SCALE).target(3F)).
                                    push(Tween.set(Reward.this, ActorTweenAccessor.ALPHA).target(1F)).
                                    beginParallel().
                                    push(Tween.to(Reward.this, ActorTweenAccessor.SCALE, 0.7F).ease(TweenEquations.easeInOutQuad).target(1F)).
                                    push(Tween.to(Reward.this, ActorTweenAccessor.ALPHA, 0.7F).ease(TweenEquations.easeInOutQuad).target(0F)).
                                    setCallback((type, source) -> {
                                        // The action runs before remove(), while the icon is still
                                        // on the stage.
                                        if (onFinish != null) onFinish.startAction();
                                        remove();
                                    }).
                                    start(Assets.getTweenManager());

                        }
                ).
                start(Assets.getTweenManager());

    }
}
