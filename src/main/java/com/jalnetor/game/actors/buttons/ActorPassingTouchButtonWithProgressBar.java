/*
 * Shows a progress bar with a text label as a button that reads touches through a GestureDetector
 * added to the game input multiplexer, not through scene2d listeners. Touch coordinates are
 * unprojected through the world UI stage camera and checked against this actor's bounds. A touch
 * down inside plays a click and shrinks the progress bar to 80% of the starting scale. A tap
 * springs it back, and if the tap is inside and within 500 ms of that touch down, it runs the
 * action and may vibrate. remove() takes the detector back out of the multiplexer.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorPassingTouchButtonWithProgressBar extends Actor implements Const, GestureDetector.GestureListener {

    private ActionInterface action;

    private ActorProgressBar progressBar;

    private ActorText text;

    /**
     * Read in the constructor before any animation, so it holds the actor's scale at creation and
     * is the rest size for the progress bar.
     */
    private float startScale;

    private Stage stage;

    /**
     * Only updated on touch downs inside the bounds.
     */
    private long timeTouchDown;

    private GestureDetector gestureDetector;

    /**
     * The size comes from the inactive texture; the label is centred vertically on the font's
     * x-height, then shifted 25 down.
     */
    public ActorPassingTouchButtonWithProgressBar(float x, float y, String texturePathInactive, String texturePathActive,
            String text, BitmapFont font, int color, ActionInterface action) {

        float width = Assets.getTexture(texturePathInactive).getWidth();
        float height = Assets.getTexture(texturePathInactive).getHeight();

        setBounds(x, y, width, height);

        progressBar = new ActorProgressBar(texturePathInactive, texturePathActive, x, y);

        this.text = new ActorText(x, y + getHeight() / 2f - font.getXHeight() / 2f - 25, getWidth(), getHeight(), text,
                font, color);

        this.action = action;

        // Touches are read through a gesture detector on the game multiplexer, not through stage listeners
        gestureDetector = new GestureDetector(this);
        // Registered for the actor's whole life; without the matching removal in remove() the
        // detector would keep calling this actor after it leaves the stage.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);

        startScale = getScaleX();

        // Used only for its camera, to turn screen touches into world coordinates.
        stage = Assets.getApplicationMain().getStageWorldUI();

    }

    @Override
    public boolean remove() {
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        return super.remove();
    }

    /**
     * The actor colour is passed to both children; the batch is tinted only when translucent, then
     * reset to alpha 1 keeping the actor's rgb.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();

        if (color.a < 1)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        progressBar.setColor(color);
        progressBar.draw(batch, parentAlpha);

        text.setColor(color);
        text.draw(batch, parentAlpha);

        if (color.a < 1)
            batch.setColor(color.r, color.g, color.b, 1.0f);

    }

    public void setProgress(float progress) {

        progressBar.setProgress(progress);

    }

    public void setStringToDraw(String string) {
        text.setStringToDraw(string);

    }

    /**
     * Always returns false, so the multiplexer still passes the touch down on to the other
     * processors.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {

        Vector3 touch = new Vector3(x, y, 0);
        stage.getCamera().unproject(touch);

        // Strict comparisons exclude the edges: for x 100 and width 200, touch.x 100 misses and
        // 150 hits.
        if (touch.x > getX() && touch.x < getRight() && touch.y > getY() && touch.y < getTop()) {

            timeTouchDown = System.currentTimeMillis();

            SoundManager.instance().getMusic("sounds/click.ogg", false).play();

            Timeline timeline = Timeline.createSequence();

            // Animates the progress bar, not this actor, but starts from this actor's scale.
            Tween scaleFrom = Tween.set(progressBar, ActorTweenAccessor.SCALE);
            scaleFrom.target(getScaleX());
            timeline.push(scaleFrom);

            Tween scaleTo = Tween.to(progressBar, ActorTweenAccessor.SCALE, 0.25f);
            scaleTo.ease(TweenEquations.easeOutQuart);
            scaleTo.target(startScale * 0.8f);
            timeline.push(scaleTo);

            timeline.start(Assets.getTweenManager());

        }

        return false;
    }

    @Override
    public boolean tap(float x, float y, int pointer, int button) {

        Vector3 touch = new Vector3(x, y, 0);
        stage.getCamera().unproject(touch);

        if (touch.x > getX() && touch.x < getRight() && touch.y > getY() && touch.y < getTop()) {

            Timeline timeline = Timeline.createSequence();

            Tween scaleFrom = Tween.set(progressBar, ActorTweenAccessor.SCALE);
            scaleFrom.target(getScaleX());
            timeline.push(scaleFrom);

            Tween scaleTo = Tween.to(progressBar, ActorTweenAccessor.SCALE, 0.25f);
            scaleTo.ease(TweenEquations.easeOutQuart);
            scaleTo.target(startScale);
            timeline.push(scaleTo);

            timeline.start(Assets.getTweenManager());

            // Touch down at 1000 ms and tap at 1400 ms gives 400 < 500, so the action runs; a
            // slower tap only restores scale.
            if (System.currentTimeMillis() - timeTouchDown < 500) {
                action.startAction();

                if (ApplicationMain.isVibrationEnabled) {
                    try {
                        Gdx.app.getInput().vibrate(VIBRATE_TIME_BUTTON_CLICKED);
                    } catch (Exception e) {
                        Gdx.app.log("VibrateEx", e.getMessage());
                    }
                }
            }

            // Returning true consumes a tap that lands inside the bounds.
            return true;

        } else {

            // A tap elsewhere still restores the rest scale in case an earlier touch down shrank
            // the bar.
            Timeline timeline = Timeline.createSequence();

            Tween scaleFrom = Tween.set(progressBar, ActorTweenAccessor.SCALE);
            scaleFrom.target(getScaleX());
            timeline.push(scaleFrom);

            Tween scaleTo = Tween.to(progressBar, ActorTweenAccessor.SCALE, 0.25f);
            scaleTo.ease(TweenEquations.easeOutQuart);
            scaleTo.target(startScale);
            timeline.push(scaleTo);

            timeline.start(Assets.getTweenManager());

        }

        return false;
    }

    /**
     * The remaining gestures are ignored and return false, so they pass through to other
     * processors.
     */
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
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {

        return false;
    }

    @Override
    public void pinchStop() {

    }

}
