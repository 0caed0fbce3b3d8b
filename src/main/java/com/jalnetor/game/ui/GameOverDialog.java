/*
 * A game-over dialog that is also an Actor drawing a looping animation. The constructor builds a
 * dimmed background, a panel, a title, a message with the session time, a second message and an OK
 * button in a group on the UI stage, then adds itself last so the animation is drawn above them,
 * and hides the group. show makes the group visible; hide both hides it and detaches it from the
 * stage.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorText;

public class GameOverDialog extends Actor implements Const {
    /**
     * Accumulated from act deltas and used to pick the animation frame; LOOP mode wraps it, so it
     * can grow without bound.
     */
    private float elapsedTime;
    /**
     * Every region of the atlas is one frame, shown for 0.04 seconds each.
     */
    private Animation<TextureRegion> animation = new Animation<>(0.04f,
            Assets.getTextureAtlas("animation/game_over/game_over.atlas").getRegions(), Animation.PlayMode.LOOP);
    private Group group;

    public GameOverDialog() {
        // The first frame is centred horizontally on x = 360 and vertically on the panel, which
        // starts at y = 128: for a panel of height H and a frame of height h, y = 128 + H/2 - h/2.
        setBounds(360 - animation.getKeyFrame(0).getRegionWidth() / 2f,
                128 + Assets.getTexture("ui/game_over_background.png").getHeight() / 2f
                        - animation.getKeyFrame(0).getRegionHeight() / 2f,
                animation.getKeyFrame(0).getRegionWidth(),
                animation.getKeyFrame(0).getRegionHeight());

        group = new Group();

        Assets.getApplicationMain().getStageUI().addActor(group);

        //Dark background behind the dialog
        group.addActor(new ActorActiveBackground("background_black_40.png",
                0, 0, WIDTH, HEIGHT));

        ActorActiveBackground actorActiveBackground = new ActorActiveBackground("ui/game_over_background.png",
                360 - Assets.getTexture("ui/game_over_background.png").getWidth() / 2f, 128,
                Assets.getTexture("ui/game_over_background.png").getWidth(),
                Assets.getTexture("ui/game_over_background.png").getHeight());
        group.addActor(actorActiveBackground);

        group.addActor(new ActorText(actorActiveBackground.getX(), actorActiveBackground.getY() + 720f, actorActiveBackground.getWidth(), 50f,
                Assets.getLang().get("gameOverTitle").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), 1));

        // The stored session time is divided by 1000, 60 and 60 in long arithmetic, so it is
        // truncated: 5,400,000 gives 1.
        group.addActor(new ActorText(actorActiveBackground.getX() + 20f, actorActiveBackground.getY() + 630f, actorActiveBackground.getWidth() - 40f, 70f,
                Assets.getLang().format("gameOverMessage", prefs.getLong("pref_sessions_time") / 1000 / 60 / 60), Fonts.instance().getCalibriBoldFont30(), 1));

        group.addActor(new ActorText(actorActiveBackground.getX() + 20f, actorActiveBackground.getY() + 100, actorActiveBackground.getWidth() - 40, 70f,
                Assets.getLang().format("gameOverPromise", 256), Fonts.instance().getCalibriBoldFont30(), 1));

        group.addActor(new ActorButtonWithText("ui/button_upgrade.png",
                360 - Assets.getTexture("ui/button_upgrade.png").getWidth() / 2f, actorActiveBackground.getY() - 30,
                Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                this::hide));

        /*
        Add this dialog to group after all elements, so the animation is drawn above them.
         */
        group.addActor(this);

        // The dialog stays hidden until show is called.
        group.setVisible(false);
    }

    @Override
    public void act(float delta) {
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The frame is drawn at its own pixel size at the actor's position, using the bounds set
        // in the constructor.
        batch.draw(animation.getKeyFrame(elapsedTime), getX(), getY());
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);

        // After this the group is no longer on the stage.
        group.remove();
    }
}
