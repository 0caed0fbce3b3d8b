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

import i.a.a;
import i.a.c;
import i.a.d;
import i.a.h_2;

/**
 * Tutorial pointer that replays a finger animation after each fade-in, with an optional message
 * dialog.
 */
public class FingerTip extends Actor implements Const {

    private FingerTipMessage tipMessage;
    private Animation<TextureRegion> fingerAnimation;

    private float elapsedTime;

    private boolean isPlaying;

    private Group group;

    private final float DURATION = 1.6f;

    /**
     * Restarts the finger animation from frame 0 after the tween sequence completes.
     */
    private void showFingerAfterTime() {

        c sequence = c.I();

        d alpha = d.K(this, 7);
        alpha.N(1);
        sequence.K((a) alpha);

        d tween = d.R(this, 7, 1.5f);
        tween.G(h_2.i_4);
        tween.N(1);
        sequence.K((a) tween);

        ((c) sequence).x((type, baseTween) -> {
            isPlaying = true;
            elapsedTime = 0f;
        });

        ((c) sequence).z(Assets.getTweenManager());
    }

    /**
     * Undoes show: stops the message tweens, takes both actors off the stage and lets the camera
     * be dragged again.
     */
    public void hide() {
        Assets.getTweenManager().c(tipMessage.getGroup());
        remove();
        group.remove();

        ActorMoveCameraListener.isEnabled = true;
    }

    public void show() {

        c sequence = c.I();

        d alpha = d.K(tipMessage.getGroup(), 1);
        alpha.N(720);
        sequence.K((a) alpha);

        d alpha2 = d.K(tipMessage.getGroup(), 4);
        alpha2.N(0);
        sequence.K((a) alpha2);

        d tween = d.R(tipMessage.getGroup(), 1, 1.6f);
        tween.G(h_2.i_4);
        tween.N(0);
        sequence.K((a) tween);

        d tween2 = d.R(tipMessage.getGroup(), 4, 1.6f);
        tween2.G(h_2.i_4);
        tween2.N(1);
        sequence.K((a) tween2);

        ((c) sequence).z(Assets.getTweenManager());

        group.setVisible(true);

        // Camera dragging stays off until hide is called.
        ActorMoveCameraListener.isEnabled = false;
    }

    /**
     * Both actors go on the stage at once. The message group stays hidden until show.
     */
    public FingerTip(Rectangle rectangle, String message, Stage stage, boolean showDialog) {
        group = new Group();

        stage.addActor(this);

        stage.addActor(group);

        tipMessage = new FingerTipMessage("ui/tutorial_background.png", rectangle, message);

        if (showDialog) {
            group.addActor(tipMessage.getGroup());
        }

        group.setVisible(false);

        fingerAnimation = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);

        // Centres the first frame horizontally at 35% of the rectangle's width. With x=100,
        // width=200 and a frame 80 wide, this gives 100+70-40 = 130.
        setPosition(rectangle.x + rectangle.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() * 0.5f, rectangle.y + rectangle.height * 0.5f - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        // Puts the message 20 above the finger's top edge. FingerTipMessage.setPosition subtracts
        // 100 again, so the background ends up 50 left of where it started.
        tipMessage.setPosition(tipMessage.getBackground().getX() + 50, getY() + fingerAnimation.getKeyFrame(0).getRegionHeight() + 20);

        showFingerAfterTime();
    }

    /**
     * Same as the other constructor, but the caller gives the horizontal offset that replaces 50.
     */
    public FingerTip(Rectangle rectangle, String message, Stage stage, boolean showDialog, float x) {
        group = new Group();

        stage.addActor(this);

        stage.addActor(group);

        tipMessage = new FingerTipMessage("ui/tutorial_background.png", rectangle, message);

        if (showDialog) {
            group.addActor(tipMessage.getGroup());
        }

        group.setVisible(false);

        fingerAnimation = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);

        setPosition(rectangle.x + rectangle.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() * 0.5f, rectangle.y + rectangle.height * 0.5f - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        tipMessage.setPosition(tipMessage.getBackground().getX() + x, getY() + fingerAnimation.getKeyFrame(0).getRegionHeight() + 20);

        showFingerAfterTime();
    }

    @Override
    public void act(float delta) {
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn while the tutorial tip is inactive, so the replay loop pauses as well.
        if(TutorialFingerTip.isActive()) {
            if (isPlaying) {
                batch.draw(fingerAnimation.getKeyFrame(elapsedTime), getX(), getY());
                if (fingerAnimation.isAnimationFinished(elapsedTime)) {
                    isPlaying = false;
                    // The next play is scheduled from draw, which gives an endless loop with a
                    // pause between plays.
                    showFingerAfterTime();
                }
            } else {
                batch.draw(fingerAnimation.getKeyFrame(0f), getX(), getY());
            }
        }
    }
}
