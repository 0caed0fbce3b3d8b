/*
 * Builds a hidden debug dialog on the UI stage with four buttons: disable the test user, delete
 * the snapshot, export prefs, and generate loot. The dialog is split in two actors: a group with
 * the dimmed background, frame, title and exit button, and a separate rootTable holding a scroll
 * pane with the buttons. The constructor puts both on the stage hidden. hide takes both off the
 * stage, and show puts both back, makes them visible and first posts a sign-in check event. Both
 * actors must always be handled together, or the buttons would show without the frame or stay
 * after it hides.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.gson.Gson;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.play_services.EventDeleteSnapshot;
import com.jalnetor.game.events.play_services.EventIsSignedIn;

import org.greenrobot.eventbus.EventBus;

public class DebugMenu implements Const {
    private Group group;
    private Table rootTable;

    /**
     * The group is added to the stage before the buttons' table, so the table draws above the
     * frame.
     */
    public DebugMenu() {
        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);
        // Tapping the full-screen dimmed background closes the dialog.
        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, () -> hide()));

        Actor dialogBackground = new ActorDialogBackground(DIALOGS_X, 200, DIALOGS_WIDTH, 606, 700, true);
        group.addActor(dialogBackground);
        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 530, dialogBackground.getWidth(), 55,
                "DEBUG MENU", Fonts.instance().getCambriaBoldFont50(), Align.center));

        // The exit button is centred on the dialog's top-right corner, half inside and half
        // outside the frame.
        group.addActor(new ActorButton("ui/button_exit.png", dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(), () -> hide()));

        ActorButtonWithText forceDisableTestUserButton = new ActorButtonWithText("ui/settings/button_settings.png", 0, 0,
                270, 85, "forceDisableTestUser",
                Fonts.instance().getCalibriBoldFontWhite28(), () -> setDisableTestUser());
        ActorButtonWithText deleteSnapshotButton = new ActorButtonWithText("ui/settings/button_settings.png", 0, 0,
                270, 85, "Remove\nsnapshot",
                Fonts.instance().getCalibriBoldFontWhite28(), () -> deleteSnapshot());
        ActorButtonWithText savePrefsButton = new ActorButtonWithText("ui/settings/button_settings.png", 0, 0,
                270, 85, "Save prefs",
                Fonts.instance().getCalibriBoldFontWhite28(), () -> savePrefs());
        ActorButtonWithText generateLootButton = new ActorButtonWithText("ui/settings/button_settings.png", 0, 0,
                270, 85, "Generate loot",
                Fonts.instance().getCalibriBoldFontWhite28(), () -> generateLoot());

        Table scrollTable = new Table();
        ScrollPane scrollPane = new ScrollPane(scrollTable);
        // Horizontal scrolling is off and vertical scrolling is on; the scroll bars stay visible.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        // The buttons form a 2x2 grid: the left column aligns right and the right column aligns
        // left, so the pairs meet in the middle.
        scrollTable.add(forceDisableTestUserButton).pad(10).align(Align.right);
        scrollTable.add(deleteSnapshotButton).pad(10).align(Align.left);
        scrollTable.row();
        scrollTable.add(savePrefsButton).pad(10).align(Align.right);
        scrollTable.add(generateLootButton).pad(10).align(Align.left);

        scrollPane.invalidate();

        rootTable = new Table();
        // The table spans the dialog inset 10 px on each side, and its height leaves 80 px at the
        // top for the title.
        rootTable.setBounds(dialogBackground.getX() + 10, dialogBackground.getY(), dialogBackground.getWidth() - 20,
                dialogBackground.getHeight() - 80);
        rootTable.add(scrollPane);
        rootTable.setVisible(false);
        // Added to the stage directly and not to the group, so hiding the group alone would not
        // hide the buttons.
        Assets.getApplicationMain().getStageUI().addActor(rootTable);
    }

    private void deleteSnapshot() {
        // The snapshot is deleted by whatever subscribes to this event on the default EventBus.
        EventDeleteSnapshot event = new EventDeleteSnapshot();
        EventBus.getDefault().post(event);
    }

    private void generateLoot() {
        Assets.getApplicationMain().getWorldBuilder().getLootBoxGenerator().generateNow();
        // Closes the dialog after asking the loot box generator for loot at once.
        hide();
    }

    private void savePrefs() {
        // Without the permission nothing is written and nothing is reported.
        if (Assets.getGameEventListener().hasPermissions()) {
            // Writes prefs.get() as JSON to external storage, replacing any earlier file because
            // append is false.
            FileHandle file = Gdx.files.external("bakeryPrefs.xml");
            Gson gson = new Gson();
            file.writeString(gson.toJson(prefs.get()), false);
        }
    }

    private void setDisableTestUser() {
        Assets.getGameEventListener().disableTestUser();
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }

    public void hide() {
        group.setVisible(false);
        rootTable.setVisible(false);
        // Taking both actors off the stage means show must add them back before they can appear
        // again.
        rootTable.remove();
        group.remove();
    }

    public void show() {
        // Posted on each show, before the dialog becomes visible.
        EventIsSignedIn event = new EventIsSignedIn();
        EventBus.getDefault().post(event);
        // hide() removes both actors from the stage, so they are put back on it here.
        Assets.getApplicationMain().getStageUI().addActor(group);
        Assets.getApplicationMain().getStageUI().addActor(rootTable);
        group.setVisible(true);
        rootTable.setVisible(true);
    }
}
