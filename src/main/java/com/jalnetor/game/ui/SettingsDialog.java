/*
 * Builds a modal settings panel on the UI stage: a full-screen dimming layer, a titled frame with
 * a corner exit button, and a vertically scrolling two-column grid of eight buttons. Each button
 * either posts an EventBus event for platform services or flips a stored preference for sound or
 * snapshot sync. The instance subscribes to the default EventBus when it is constructed. When
 * shown, it asks for the sign-in state and relabels the login button once the EventSignInChecked
 * reply arrives. Hiding detaches every actor and unregisters, so an instance serves one show/hide
 * cycle.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.buttons.ActorButtonWithTextIcon;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventContactSupport;
import com.jalnetor.game.events.EventLoadSnapshot;
import com.jalnetor.game.events.EventPrivacyPolicy;
import com.jalnetor.game.events.EventShare;
import com.jalnetor.game.events.play_services.EventIsSignedIn;
import com.jalnetor.game.events.play_services.EventShowAchievements;
import com.jalnetor.game.events.play_services.EventShowLeaderBoard;
import com.jalnetor.game.events.play_services.EventSignIn;
import com.jalnetor.game.events.play_services.EventSignInChecked;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SettingsDialog implements Const {

    /**
     * Holds the dimming layer, frame, title and exit button; show and hide toggle it together with
     * rootTable.
     */
    private Group group;

    /**
     * Holds the scrolling button grid and is added to the stage on its own, after group, so it
     * draws and takes touches above the frame.
     */
    private Table rootTable;

    private ActorButtonWithText leaderBoardButton;
    private ActorButtonWithTextIcon achievementsButton;
    private ActorButtonWithTextIcon loginButton;
    private ActorButtonWithText shareButton;
    private ActorButtonWithText supportButton;
    private ActorButtonWithText privacyButton;
    private ActorButtonWithText syncButton;
    private ActorButtonWithTextIcon soundButton;

    public SettingsDialog() {
        // Registration has to come before show(), because show() posts EventIsSignedIn and the
        // EventSignInChecked reply reaches onCheckLoginEvent only while this instance is
        // registered; hide() does the matching unregister.
        EventBus.getDefault().register(this);

        group = new Group();
        // Everything starts hidden, so constructing the dialog draws nothing until show() is
        // called.
        group.setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(group);

        // Covers the whole WIDTH by HEIGHT screen from the origin, so a tap anywhere outside the
        // frame's buttons closes the dialog.
        ActorActiveBackground background = new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, () -> {
            hide();
        });

        group.addActor(background);

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 200, DIALOGS_WIDTH, 606, 700, true);
        group.addActor(dialogBackground);

        // The title band is 55 high, starts 530 above the frame's bottom edge, spans the frame's
        // width and is centered.
        ActorText text = new ActorText(dialogBackground.getX(), dialogBackground.getY() + 530,
                dialogBackground.getWidth(), 55,
                Assets.getLang().get("settingsTitle").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center);

        group.addActor(text);

        // Subtracting half the texture's width and height from the frame's right and top edges
        // centers the button on the top-right corner; for example, a 60 by 60 texture spans from
        // right minus 30 to right plus 30.
        ActorButton exitButton = new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2.0f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2.0f,
                Assets.getTexture("ui/button_exit.png").getWidth(), Assets.getTexture("ui/button_exit.png").getHeight(),
                () -> {
                    hide();
                });

        group.addActor(exitButton);

        // All eight buttons are created at 0,0 with a fixed 270 by 85 size, because the table
        // below places them. This label always starts as log-in and is only swapped after show()
        // gets a sign-in reply.
        loginButton = new ActorButtonWithTextIcon("ui/settings/button_settings.png",
                "ui/settings/ikona_games.png",
                0, 0, 270, 85,
                Assets.getLang().get("settingsLogIn").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                25,
                () -> {
                    login();
                });


        achievementsButton = new ActorButtonWithTextIcon("ui/settings/button_settings.png",
                "ui/settings/ikona_puchar.png",
                0, 0, 270, 85,
                Assets.getLang().get("settingsAchievements").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                25,
                () -> {
                    achievements();
                });

        leaderBoardButton = new ActorButtonWithText("ui/settings/button_settings.png",
                0, 0, 270, 85,
                Assets.getLang().get("settingsLeaderboards").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                () -> {
                    leaderBoard();
                });

        shareButton = new ActorButtonWithText("ui/settings/button_settings.png",
                0, 0, 270, 85,
                Assets.getLang().get("settingsShare").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                () -> {
                    share();
                });

        // Reads the same "sound" key with the same default of true as soundToggle, so a missing
        // key shows the sound-on icon and the first tap turns sound off.
        String soundIconPath = (prefs.getBoolean("sound", true) ? "ui/settings/ikona_sound_on.png" : "ui/settings/ikona_sound_off.png");
        soundButton = new ActorButtonWithTextIcon("ui/settings/button_settings.png",
                soundIconPath,
                0, 0, 270, 85,
                Assets.getLang().get("settingsSound").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                25,
                () -> {
                    soundToggle();
                });

        supportButton = new ActorButtonWithText("ui/settings/button_settings.png",
                0, 0, 270, 85,
                Assets.getLang().get("settingsSupport").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                () -> {
                    support();
                });

        privacyButton = new ActorButtonWithText("ui/settings/button_settings.png",
                0, 0, 270, 85,
                Assets.getLang().get("settingsPrivacy").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                () -> {
                    privacyPolicy();
                });

        // The label comes from "gms-save-snapshot" with a default of true, the same reading
        // syncToggle uses to pick its branch.
        syncButton = new ActorButtonWithText("ui/settings/button_settings.png",
                0, 0, 270, 85,
                prefs.getBoolean("gms-save-snapshot", true) ? Assets.getLang().get("settingsSyncOn").toUpperCase() : Assets.getLang().get("settingsSyncOff").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(),
                () -> {
                    syncToggle();
                });

        Table parent = new Table();

        final ScrollPane scroll = new ScrollPane(parent);
        // The first argument is the x axis, so only horizontal scrolling is disabled; the grid
        // scrolls vertically when it is taller than the table's area, and its bars stay visible
        // instead of fading.
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);

        // The left column aligns right and the right column aligns left, so each pair meets at the
        // center. With a pad of 10 on every side, adjacent buttons sit 20 apart, and each row
        // takes 85 + 20 = 105, which is 420 for the four rows.
        parent.add(loginButton).pad(10).align(Align.right);
        parent.add(achievementsButton).pad(10).align(Align.left);
        parent.row();
        parent.add(syncButton).pad(10).align(Align.right);
        parent.add(leaderBoardButton).pad(10).align(Align.left);
        parent.row();
        parent.add(soundButton).pad(10).align(Align.right);
        parent.add(privacyButton).pad(10).align(Align.left);
        parent.row();
        parent.add(shareButton).pad(10).align(Align.right);
        parent.add(supportButton).pad(10).align(Align.left);


        scroll.invalidate();

        rootTable = new Table();
        // The table is inset 10 on each side and starts at the frame's bottom. It is 80 shorter
        // than the frame, so the scroll area stops below the top band holding the title and the
        // exit button.
        rootTable.setBounds(dialogBackground.getX() + 10, dialogBackground.getY(), dialogBackground.getWidth() - 20, dialogBackground.getHeight() - 80);
        rootTable.add(scroll);


        rootTable.setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(rootTable);
    }

    public void show() {
        // The reply arrives later through onCheckLoginEvent, and visibility is set without waiting
        // for it, so the login label may change after the dialog is already on screen.
        EventIsSignedIn event = new EventIsSignedIn();
        EventBus.getDefault().post(event);

        group.setVisible(true);
        rootTable.setVisible(true);
    }

    /**
     * Called from the backdrop tap, the exit button and syncToggle. Removing both actors and
     * unregistering makes it final: a later show() would only toggle detached actors that receive
     * no sign-in reply, so a fresh dialog is needed each time.
     */
    public void hide() {
        group.setVisible(false);
        rootTable.setVisible(false);

        rootTable.remove();
        group.remove();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every action method first stores false under "show_offline_cash" and flushes it before
     * posting its event.
     */
    private void login() {
        prefs.putBoolean("show_offline_cash", false).flush();
        EventSignIn event = new EventSignIn();
        EventBus.getDefault().post(event);
    }

    private void achievements() {
        prefs.putBoolean("show_offline_cash", false).flush();

        EventShowAchievements event = new EventShowAchievements();
        EventBus.getDefault().post(event);
    }

    private void leaderBoard() {
        prefs.putBoolean("show_offline_cash", false).flush();

        EventShowLeaderBoard event = new EventShowLeaderBoard();
        EventBus.getDefault().post(event);
    }

    private void privacyPolicy() {
        prefs.putBoolean("show_offline_cash", false).flush();

        EventPrivacyPolicy event = new EventPrivacyPolicy();
        EventBus.getDefault().post(event);
    }

    private void share() {
        prefs.putBoolean("show_offline_cash", false).flush();

        EventShare event = new EventShare();
        EventBus.getDefault().post(event);
    }

    private void support() {
        prefs.putBoolean("show_offline_cash", false).flush();

        EventContactSupport event = new EventContactSupport();
        EventBus.getDefault().post(event);
    }

    /**
     * The stored value picks the branch, and the icon, the preference and SoundManager all change
     * in that same branch so they stay in agreement; for example, stored true leads to the off
     * icon, false being stored and sound being disabled.
     */
    private void soundToggle() {
        if (prefs.getBoolean("sound", true)) {
            soundButton.setIcon("ui/settings/ikona_sound_off.png");
            prefs.putBoolean("sound", false).flush();

            SoundManager.instance().setSound(false);
        } else {
            soundButton.setIcon("ui/settings/ikona_sound_on.png");
            prefs.putBoolean("sound", true).flush();

            SoundManager.instance().setSound(true);
        }
    }

    /**
     * Switching off only relabels the button and stores false. Switching on also stores true,
     * posts EventLoadSnapshot and then closes the dialog, which leaves this instance unusable for
     * another show().
     */
    private void syncToggle() {
        if (prefs.getBoolean("gms-save-snapshot", true)) {
            syncButton.setStringToDraw(Assets.getLang().get("settingsSyncOff").toUpperCase());
            prefs.putBoolean("gms-save-snapshot", false).flush();
        } else {
            syncButton.setStringToDraw(Assets.getLang().get("settingsSyncOn").toUpperCase());
            prefs.putBoolean("gms-save-snapshot", true).flush();

            EventLoadSnapshot event = new EventLoadSnapshot();
            EventBus.getDefault().post(event);

            hide();
        }
    }

    /**
     * Delivered on a background thread. The existing comment covers the hop to the render thread;
     * isSignedIn chooses between the log-out and log-in labels.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckLoginEvent(EventSignInChecked event) {
        // The button text is drawn on the render thread, so it changes there.
        Gdx.app.postRunnable(() -> {
            if (event.isSignedIn()) {
                loginButton.setStringToDraw(Assets.getLang().get("settingsLogOut").toUpperCase());
            } else {
                loginButton.setStringToDraw(Assets.getLang().get("settingsLogIn").toUpperCase());
            }
        });
    }

    /**
     * Reports only group's visibility, which stays false after hide().
     */
    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
