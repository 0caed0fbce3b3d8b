/*
 * Builds an exit confirmation dialog in one group on the UI stage: a dimmed clickable background,
 * a title, an info line showing the offline work time stored under "default_passive_cash_time"
 * (default 2), and Yes and No buttons. Yes exits the application, while No, the close button and
 * the background only hide the group. An ad reward button is added only while that preference is
 * 2; show checks whether an ad is available and updates the button, and a successful ad doubles
 * the stored time, refreshes the info text and removes the button. The constructor calls show
 * itself, so the dialog appears as soon as it is built.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonAdRewards;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.AdRewardActionListener;

public class ExitDialog implements Const {
    private ActorText info;
    /**
     * Every dialog actor is placed in this group, so show and hide switch all of them at once by
     * toggling the group's visibility.
     */
    private Group group = new Group();
    /**
     * Kept as a field because show refreshes its state on every call and the ad success callback
     * removes it.
     */
    private ActorButtonAdRewards x2;

    public ExitDialog() {
        Assets.getApplicationMain().getStageUI().addActor(group);

        //`Activate` background `clicking to which closing` this dialog
        group.addActor(new ActorActiveBackground("background_black_40.png",
                0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground actorDialogBackground = new ActorDialogBackground(
                DIALOGS_X, 500, DIALOGS_WIDTH, 255, 632, true);

        group.addActor(actorDialogBackground);

        group.addActor(new ActorText(104, actorDialogBackground.getY() + 180, 512, 55,
                Assets.getLang().get("quitGame").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), 1));

        // Kept as a field so its text can be rebuilt after the stored time is doubled.
        info = new ActorText(104, actorDialogBackground.getY() + 100, 512, 55,
                Assets.getLang().format("offlineWorkInfo", prefs.getInteger("default_passive_cash_time", 2)).toUpperCase(), Fonts.instance().getCalibriBoldFont30(), 1);

        group.addActor(info);

        //Add buttons `Yes` and `No`
        ActorButtonWithText yesButton = new ActorButtonWithText("ui/dialog_exit/button_yes.png",
                actorDialogBackground.getX() + 30, actorDialogBackground.getY() - 42, 156, 85,
                Assets.getLang().get("yes").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                () -> Gdx.app.exit());

        // No only hides the group and leaves it on the stage, so show can make the same dialog
        // visible again later.
        ActorButtonWithText noButton = new ActorButtonWithText("ui/dialog_exit/button_no.png",
                actorDialogBackground.getX() + 402, actorDialogBackground.getY() - 42, 156, 85,
                Assets.getLang().get("no").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                this::hide);

        group.addActor(yesButton);
        group.addActor(noButton);

        //The x2 button is only added while the passive cash time still has its default value of 2
        x2 = new ActorButtonAdRewards("ui/button_ad.png",
                "ui/button_ad_inactive.png",
                actorDialogBackground.getX() + 216, actorDialogBackground.getY() - 42, 156, 85,
                Assets.getLang().get("x2inactive").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                this::increaseMultiply);

        // After one successful reward the stored value is 4, so a dialog built later gets no x2
        // button; setWorking(false) keeps the button inactive until the availability check reports
        // success.
        if (prefs.getInteger("default_passive_cash_time", 2) == 2) {
            x2.setWorking(false);

            group.addActor(x2);
        }

        //Add close button to the dialog
        group.addActor(new ActorButton("ui/button_exit.png",
                actorDialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                actorDialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));

        // Showing here makes the dialog visible on construction and starts the first ad
        // availability check.
        show();
    }

    public void show() {
        group.setVisible(true);

        // The check runs on every show, so the button reflects the ad availability at that moment
        // rather than at construction.
        checkAdRewardIsAvailable(x2);
    }

    public void hide() {
        group.setVisible(false);
    }

    private void increaseMultiply() {
        // The flag is cleared and flushed before the ad is requested, so it stays false whether
        // the ad succeeds, fails or is stopped.
        prefs.putBoolean("show_offline_cash", false).flush();

        Assets.getGameEventListener().loadAdRewards(new AdRewardActionListener() {
            @Override
            public void actionSuccess() {
                //If the player watched the ad, the time the game works without him is doubled
                prefs.putInteger("default_passive_cash_time", prefs.getInteger("default_passive_cash_time", 2) * 2).flush();

                // The label is rebuilt from the value just stored, so a stored 2 now shows as 4;
                // removing x2 afterwards keeps this dialog from doubling the value a second time.
                info.setStringToDraw(Assets.getLang().format("offlineWorkInfo",
                        prefs.getInteger("default_passive_cash_time", 2)).toUpperCase());

                x2.remove();
            }

            // A failed or stopped ad leaves the stored time, the info text and the button
            // unchanged.
            @Override
            public void actionFailed() {

            }

            @Override
            public void actionStopped() {

            }
        });
    }

    private void checkAdRewardIsAvailable(ActorButtonAdRewards actorButtonAdRewards) {
        // The button shows its loading state until one of the three callbacks below clears it.
        actorButtonAdRewards.setLoading(true);

        Assets.getGameEventListener().checkAdRewards(new AdRewardActionListener() {
            @Override
            public void actionSuccess() {
                // On success the button is enabled and relabelled with the active "x2" text.
                actorButtonAdRewards.setLoading(false);
                actorButtonAdRewards.setWorking(true);
                actorButtonAdRewards.setStringToDraw(Assets.getLang().get("x2").toUpperCase());
            }

            @Override
            public void actionFailed() {
                // Failure and a stopped check are handled the same way: loading ends and the
                // button is disabled with the inactive label.
                actorButtonAdRewards.setLoading(false);
                actorButtonAdRewards.setWorking(false);
                actorButtonAdRewards.setStringToDraw(Assets.getLang().get("x2inactive").toUpperCase());
            }

            @Override
            public void actionStopped() {
                actorButtonAdRewards.setLoading(false);
                actorButtonAdRewards.setWorking(false);
                actorButtonAdRewards.setStringToDraw(Assets.getLang().get("x2inactive").toUpperCase());
            }
        });
    }

    /**
     * Reports the group's visibility, which show and hide set.
     */
    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
