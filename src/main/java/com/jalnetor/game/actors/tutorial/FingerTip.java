/*
 * A tutorial pointer made of an animated finger over a target rectangle, plus a message box in a
 * separate group that show slides in and hide tears down. Each constructor adds the finger and the
 * hidden group to the stage, builds the TipMessage, places finger and message, and starts a
 * timeline whose completion begins the finger animation. draw restarts that cycle whenever the
 * animation finishes. show turns camera dragging off through ActorMoveCameraListener.isEnabled and
 * hide turns it back on. Nothing is drawn while TutorialFingerTip.isActive() is false.
 */
package com.jalnetor.game.actors.tutorial;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.ui.ActorMoveCameraListener;
import com.jalnetor.game.tutorial.TutorialFingerTip;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class FingerTip extends Actor implements Const {

    private TipMessage tipMessage;
    private Animation<TextureRegion> fingerAnimation;

    private float elapsedTime;

    /**
     * While false, draw shows frame 0 as a still image; the timeline callback sets it true.
     */
    private boolean isPlaying;

    private Group group;

    private final float DURATION = 1.6f;

    private void showFingerAfterTime() {

        // Scaling from 1 to 1 changes nothing, and draw ignores scale, so this timeline is in
        // effect a 1.5 s pause before the callback.
        Timeline sequence = Timeline.createSequence();

        Tween scaleFrom = Tween.set(this, ActorTweenAccessor.SCALE);
        scaleFrom.target(1);
        sequence.push(scaleFrom);

        Tween scaleTo = Tween.to(this, ActorTweenAccessor.SCALE, 1.5f);
        scaleTo.ease(TweenEquations.easeOutQuart);
        scaleTo.target(1);
        sequence.push(scaleTo);

        // The clock is reset here so the animation plays from its first frame.
        sequence.setCallback((type, baseTween) -> {
            isPlaying = true;
            elapsedTime = 0f;
        });

        sequence.start(Assets.getTweenManager());
    }

    public void hide() {
        // Tweens on the message group are killed so that show's slide stops once the group is
        // removed.
        Assets.getTweenManager().killTarget(tipMessage.getGroup());
        remove();
        group.remove();

        ActorMoveCameraListener.isEnabled = true;
    }

    public void show() {

        Timeline sequence = Timeline.createSequence();

        // The message starts at x = WIDTH with alpha 0. Because this is a sequence, the slide to x
        // 0 runs first while still transparent, and the fade follows, so the message is fully
        // opaque after 3.2 s.
        Tween positionXFrom = Tween.set(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X);
        positionXFrom.target(WIDTH);
        sequence.push(positionXFrom);

        Tween alphaFrom = Tween.set(tipMessage.getGroup(), ActorTweenAccessor.ALPHA);
        alphaFrom.target(0);
        sequence.push(alphaFrom);

        Tween positionXTo = Tween.to(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X, 1.6f);
        positionXTo.ease(TweenEquations.easeOutQuart);
        positionXTo.target(0);
        sequence.push(positionXTo);

        Tween alphaTo = Tween.to(tipMessage.getGroup(), ActorTweenAccessor.ALPHA, 1.6f);
        alphaTo.ease(TweenEquations.easeOutQuart);
        alphaTo.target(1);
        sequence.push(alphaTo);

        sequence.start(Assets.getTweenManager());

        // The group becomes visible at once, but its message is still transparent at this point.
        group.setVisible(true);

        ActorMoveCameraListener.isEnabled = false;
    }

    public FingerTip(Rectangle rectangle, String message, Stage stage, boolean showDialog) {
        group = new Group();

        // The finger adds itself to the stage before the group, so the message group is drawn
        // above it.
        stage.addActor(this);

        stage.addActor(group);

        tipMessage = new TipMessage("ui/tutorial_background.png", rectangle, message);

        // Without the dialog the message is built and positioned but never attached, so show
        // animates a group that is never drawn.
        if (showDialog) {
            group.addActor(tipMessage.getGroup());
        }

        group.setVisible(false);

        fingerAnimation = new Animation<TextureRegion>(FRAME_DURATION, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);

        // With a rect of 100,200,200,100 and an 80x120 frame, x = 100 + 70 - 40 = 130 and y = 200
        // + 50 - 90 = 160. This puts the point at 75% of the frame's height on the rectangle's
        // vertical middle.
        setPosition(rectangle.x + rectangle.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() * 0.5f, rectangle.y + rectangle.height * 0.5f - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        // Puts the message 20 above the finger's top edge. TipMessage.setPosition subtracts
        // 100 again, so the background ends up 50 left of where it started.
        tipMessage.setPosition(tipMessage.getBackground().getX() + 50, getY() + fingerAnimation.getKeyFrame(0).getRegionHeight() + 20);

        showFingerAfterTime();
    }

    public FingerTip(Rectangle rectangle, String message, Stage stage, boolean showDialog, float messageOffsetX) {
        group = new Group();

        stage.addActor(this);

        stage.addActor(group);

        tipMessage = new TipMessage("ui/tutorial_background.png", rectangle, message);

        if (showDialog) {
            group.addActor(tipMessage.getGroup());
        }

        group.setVisible(false);

        fingerAnimation = new Animation<TextureRegion>(FRAME_DURATION, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);

        setPosition(rectangle.x + rectangle.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() * 0.5f, rectangle.y + rectangle.height * 0.5f - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        // This matches the other constructor except that the caller supplies the horizontal
        // message offset instead of 50.
        tipMessage.setPosition(tipMessage.getBackground().getX() + messageOffsetX, getY() + fingerAnimation.getKeyFrame(0).getRegionHeight() + 20);

        showFingerAfterTime();
    }

    @Override
    public void act(float delta) {
        // The clock runs even while idle, which is harmless because the callback resets it before
        // playing.
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(TutorialFingerTip.isActive()) {
            if (isPlaying) {
                // Frames are drawn at their pixel size at the actor's position, ignoring scale,
                // rotation and alpha.
                batch.draw(fingerAnimation.getKeyFrame(elapsedTime), getX(), getY());
                // After one play the finger returns to its still frame and the 1.5 s pause starts
                // again, giving a loop of wait, then play once. This restart happens only while
                // draw is being called.
                if (fingerAnimation.isAnimationFinished(elapsedTime)) {
                    isPlaying = false;
                    showFingerAfterTime();
                }
            } else {
                batch.draw(fingerAnimation.getKeyFrame(0f), getX(), getY());
            }
        }
    }
}
