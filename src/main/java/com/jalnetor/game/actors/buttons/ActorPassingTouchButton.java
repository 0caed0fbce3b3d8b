/*
 * A scene2d actor that also takes raw input events directly. touchDown records a press when
 * pointer 0 lands inside the button, plays a click and shrinks it. touchDragged cancels the press
 * when the finger slides off. touchUp restores the scale and runs the action only if the press is
 * still live, the finger is inside and less than 500 ms have passed. isHit does the visibility
 * check and the screen-to-stage conversion for all three.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

/**
 * A button that is its own InputProcessor. A subclass adds it to an input multiplexer; it
 * hit-tests raw touches through its stage's camera and returns false for every touch it does not
 * use, so the processors after it still get them. A quick tap (under 500 ms) runs the action.
 */
public class ActorPassingTouchButton extends Actor implements InputProcessor, Const {

    /** Stage whose camera turns screen touches into this button's coordinates */
    Stage stage;
    /** Draws the texture mirrored horizontally */
    boolean flip;
    /** Scale the button rests at; the press shrinks it to 0.8 of this */
    float startScale = 1f;
    /**
     * This path is looked up in Assets on every draw, so changing it shows on the next frame.
     */
    String texturePath;

    private ActionInterface action;

    /**
     * True from a hit touchDown until touchUp, or until a drag off the button.
     */
    private boolean isTouched;
    private long timeTouchDown;

    public ActorPassingTouchButton(String texturePath, float x, float y, float width, float height, ActionInterface action) {
        init(texturePath, x, y, width, height, action);
    }

    /**
     * Size is taken from the texture's pixel dimensions.
     */
    public ActorPassingTouchButton(String texturePath, float x, float y, ActionInterface action) {
        // The texture's pixel size becomes the actor's size.
        init(texturePath, x, y, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), action);
    }

    private void init(String texturePath, float x, float y, float width, float height, ActionInterface action) {
        this.texturePath = texturePath;
        this.action = action;
        // Every instance uses the UI stage's camera for hit tests, whichever stage it is added to.
        this.stage = Assets.getApplicationMain().getStageUI();
        setBounds(x, y, width, height);
        // The centred origin makes both the press animation and the hit area scale around the
        // middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        float alpha = color.a * parentAlpha;

        // The batch is tinted only when the button is translucent, and the alpha is set back to 1
        // afterwards.
        if (alpha < 1)
            batch.setColor(color.r, color.g, color.b, alpha);

        batch.draw(Assets.getTexture(texturePath), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0,
                Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), flip, false);

        if (alpha < 1)
            batch.setColor(color.r, color.g, color.b, 1);
    }

    /**
     * Tests the touch against the bounds as drawn at the resting scale. Hidden buttons, or buttons
     * in a hidden group, are never hit.
     */
    private boolean isHit(int screenX, int screenY) {
        // This walks up to the root. One hidden ancestor makes the button untouchable, because raw
        // input reaches it whatever the scene graph shows.
        for (Actor actor = this; actor != null; actor = actor.getParent()) {
            if (!actor.isVisible())
                return false;
        }

        Vector3 touch = new Vector3(screenX, screenY, 0);
        // unproject turns screen pixels, with y down, into the stage's world coordinates, with y
        // up.
        stage.getCamera().unproject(touch);

        // The hit area uses startScale, not the animated scale, so it does not shrink during the
        // press; a 100-wide button at x 0 with startScale 1.2 spans -10 to 110.
        float left = getX() + getOriginX() - getOriginX() * startScale;
        float bottom = getY() + getOriginY() - getOriginY() * startScale;
        return touch.x > left && touch.x < left + getWidth() * startScale
                && touch.y > bottom && touch.y < bottom + getHeight() * startScale;
    }

    private void animateScale(float scale) {
        // The tween starts from the current scale, so a new animation picks up wherever an
        // interrupted one stopped.
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(scale))
                .start(Assets.getTweenManager());
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first finger counts; presses by other pointers are ignored.
        if (pointer == 0 && isHit(screenX, screenY)) {
            isTouched = true;
            // This is the start time for the 500 ms tap limit checked in touchUp.
            timeTouchDown = System.currentTimeMillis();
            SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();
            animateScale(startScale * 0.8f);
        }
        // The press is not consumed, so a drag that starts here still moves the camera.
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Sliding off the button cancels the press.
        if (isTouched && pointer == 0 && !isHit(screenX, screenY)) {
            isTouched = false;
            animateScale(startScale);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releases of presses that did not start on this button, and releases by other pointers,
        // pass through untouched.
        if (!isTouched || pointer != 0)
            return false;

        isTouched = false;
        // The scale comes back on every release of a live press, whether or not the action then
        // runs.
        animateScale(startScale);

        // Example: pressed at t=1000 and released inside at 1400, the action runs; released at
        // 1600, the button only springs back.
        if (isHit(screenX, screenY) && System.currentTimeMillis() - timeTouchDown < 500) {
            action.startAction();
            Gdx.app.getInput().vibrate(VIBRATE_TIME_BUTTON_CLICKED);
            // Only a finished tap is consumed, so later processors do not also treat it as their
            // own tap.
            return true;
        }
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Keys, mouse movement and scrolling are never consumed.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
