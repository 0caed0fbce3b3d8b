/*
 * Draws one texture as a button that shrinks when pressed and runs its ActionInterface on a quick
 * tap. A gesture listener drives it: touchDown plays a click sound chosen by isActive and tweens
 * the scale to 0.8. touchUp tweens it back to 1 and vibrates, and when that tween ends it runs the
 * action if the press lasted under 500 ms. pan restores the scale without running the action.
 * Subclasses change texturePath and isActive to change the look and the sound.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButton extends Actor implements Const {

    /**
     * True from an accepted touchUp until its release tween's callback; while it is set, both
     * touchDown and touchUp are ignored, so taps during the 0.25 s release do nothing.
     */
    boolean isTouched = false;
    ActionInterface action;
    private String texturePath;
    /**
     * Chooses only which click sound plays; the action still runs on a quick tap when this is
     * false.
     */
    boolean isActive = true;

    public ActorButton(String texturePath, float x, float y, float width, float height, ActionInterface action) {
        init(texturePath, x, y, width, height, action);
    }

    /**
     * Width and height come from the texture's pixel size, looked up by path in Assets.
     */
    public ActorButton(String texturePath, float x, float y, ActionInterface action) {
        float width = Assets.getTexture(texturePath).getWidth();
        float height = Assets.getTexture(texturePath).getHeight();
        init(texturePath, x, y, width, height, action);
    }

    private void init(String texturePath, float x, float y, float width, float height, ActionInterface action) {
        this.texturePath = texturePath;
        this.action = action;
        setBounds(x, y, width, height);
        // The origin sits at the centre so the scale tweens shrink and grow the button around its
        // middle rather than its lower-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);

        addListener(new ActorGestureListener() {

            // Set by each accepted touchDown and read by touchUp to measure how long the press
            // lasted.
            long timeTouchDown;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (isTouched == false) {
                    timeTouchDown = System.currentTimeMillis();
                    if(isActive){
                        SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();
                    }else{
                        SoundManager.instance().getMusic(SoundManager.INACTIVE_BUTTON_CLICK, false).play();
                    }
                    // Starting from the current scale lets a press that interrupts another tween
                    // continue smoothly down to 0.8.
                    Timeline.createSequence()
                            .push(Tween.set(ActorButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                            .push(Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(0.8f))
                            .start(Assets.getTweenManager());
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched == false) {
                    isTouched = true;
                    // The press time is read at touchUp, before the release animation. Example: a
                    // press at 1000 ms and a release at 1400 ms give 400, so the action runs. At
                    // 500 ms or more, nothing happens.
                    long pressTime = System.currentTimeMillis() - timeTouchDown;
                    Timeline.createSequence()
                            .push(Tween.set(ActorButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                            .push(Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1f))
                            .setCallback((type, source) -> {
                                if(pressTime < 500){ //action start only on quick tap
                                    ActorButton.this.action.startAction();
                                }

                                // Cleared only when the tween ends, which reopens the button to
                                // new touches.
                                isTouched = false;
                            })
                            .start(Assets.getTweenManager());
                    // Vibration happens on every accepted release, including long presses whose
                    // action is skipped.
                    Gdx.app.getInput().vibrate(VIBRATE_TIME_BUTTON_CLICKED);
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                Timeline.createSequence()
                        .push(Tween.set(ActorButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                        .push(Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1f))
                        .setCallback((type, source) -> {
                            isTouched = false;
                        })
                        .start(Assets.getTweenManager());
            }
        });

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();

        // Tinted whenever the button or its parent group is translucent.
        if (color.a * parentAlpha < 1)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);  //fade actors in group

        batch.draw(Assets.getTexture(texturePath), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0,
                Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false, false);

        // Only the alpha is reset to 1, so actors drawn later in the same batch are not faded; the
        // rgb stays at this actor's colour.
        if (color.a * parentAlpha < 1) batch.setColor(color.r, color.g, color.b, 1); //obligatory
    }

    String getTexturePath(){
        return texturePath;
    }

    /**
     * The path is looked up again on every draw, so the new texture appears on the next frame.
     */
    public void setTexturePath(String texturePath) {
        this.texturePath = texturePath;
    }

    public void setAction(ActionInterface action) {
        this.action = action;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
