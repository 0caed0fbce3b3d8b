/*
 * Lays out the two saves' figures in matching columns above three choice buttons, with the cloud
 * column also showing its last modification time. Every button goes through choose, which posts
 * the chosen mode with one of the two saves and then removes the dialog. That allows one choice
 * per dialog. The constructor builds everything hidden, and the caller has to call show.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.general.ActorTextWithIcon;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.events.play_services.EventChooseSaveGame;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;

/**
 * Offers the save on this device and the one found in the cloud side by side. The choice is posted
 * as EventChooseSaveGame (AndroidLauncher loads the cloud save, keeps the device one, or writes the
 * device one to the cloud). The backdrop does not close it: one of the three must be chosen.
 */
public class ChooseSaveToLoadDialog implements Const {

    private Group group;

    /**
     * Kept for the button actions, which hand the matching save back inside the event.
     */
    private GsonMainData deviceData;
    private GsonMainData cloudData;

    public ChooseSaveToLoadDialog(GsonMainData deviceData, GsonMainData cloudData, long lastModification) {
        this.deviceData = deviceData;
        this.cloudData = cloudData;

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, () -> {

        }));

        // The panel is 680 high, starting at y 300, and every row and button below is placed
        // relative to its corner.
        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 300, DIALOGS_WIDTH, 680, 900, true);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 605, dialogBackground.getWidth(), 55,
                Assets.getLang().get("cloudSaveChooseSaveDialogTitle").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        // Device save on the left, cloud save on the right.
        addSaveInfo(deviceData, Assets.getLang().get("cloudSaveChooseSaveDialogPlaceDevice").toUpperCase(),
                dialogBackground.getX() + 20, dialogBackground.getY() + 330);
        // The columns start 20 and 304 from the panel's left edge and are each 264 wide, leaving a
        // 20-pixel gap between them.
        addSaveInfo(cloudData, Assets.getLang().get("cloudSaveChooseSaveDialogPlaceCloud").toUpperCase(),
                dialogBackground.getX() + 304, dialogBackground.getY() + 330);

        // Only the cloud column gets a timestamp, under its cash row. lastModification is taken as
        // milliseconds since the epoch and printed in the device locale's short date and time
        // style.
        group.addActor(new ActorText(dialogBackground.getX() + 304, dialogBackground.getY() + 290, 264, 40,
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(lastModification)),
                Fonts.instance().getCalibriFont26(), Align.center));

        // Each choice button sits under its column, at the same x and width.
        group.addActor(new ActorButtonWithText("ui/settings/button_settings.png",
                dialogBackground.getX() + 20, dialogBackground.getY() + 170, 264, 85,
                Assets.getLang().get("cloudSaveChooseSaveDialogButtonDevice").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                () -> choose(EventChooseSaveGame.Mode.DEVICE, this.deviceData)));

        group.addActor(new ActorButtonWithText("ui/settings/button_settings.png",
                dialogBackground.getX() + 304, dialogBackground.getY() + 170, 264, 85,
                Assets.getLang().get("cloudSaveChooseSaveDialogButtonCloud").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                () -> choose(EventChooseSaveGame.Mode.CLOUD, this.cloudData)));

        // Writing to the cloud sends the device save with mode SAVE. This button is 400 wide and
        // starts 94 from the left edge.
        group.addActor(new ActorButtonWithText("ui/settings/button_settings.png",
                dialogBackground.getX() + 94, dialogBackground.getY() + 50, 400, 85,
                Assets.getLang().get("cloudSaveChooseSaveDialogButtonSaveToCloud").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                () -> choose(EventChooseSaveGame.Mode.SAVE, this.deviceData)));
    }

    /**
     * A column with the place name and the save's cash, VIP cash and efficiency.
     */
    private void addSaveInfo(GsonMainData data, String place, float x, float y) {
        // Rows run down from the place name at y + 200 to cash, VIP cash and efficiency at 130, 70
        // and 10, each 60 apart.
        group.addActor(new ActorText(x, y + 200, 264, 40, place, Fonts.instance().getCalibriBoldFont30(), Align.center));

        // Cash and efficiency go through BigDecimal, so getValueString writes them with its
        // suffixes; VIP cash is written in full.
        group.addActor(new ActorTextWithIcon(x, y + 130, 264, 50,
                GeneralTools.getValueString(new BigDecimal(data.getGsonPlayerData().getMainCash())),
                Fonts.instance().getCalibriBoldFont30(), "ui/top_panel/ikona_moneta.png", 4));
        group.addActor(new ActorTextWithIcon(x, y + 70, 264, 50,
                String.valueOf(data.getGsonPlayerData().getVipCash()),
                Fonts.instance().getCalibriBoldFont30(), "ui/top_panel/ikona_moneta_vip.png", 4));
        group.addActor(new ActorTextWithIcon(x, y + 10, 264, 50,
                GeneralTools.getValueString(new BigDecimal(data.getGsonPlayerData().getEfficiency())) + "/s",
                Fonts.instance().getCalibriBoldFont30(), "ui/top_panel/ikona_wydajnosc.png", 4));
    }

    private void choose(EventChooseSaveGame.Mode mode, GsonMainData data) {
        // The event is posted before the dialog closes. The dialog is removed either way, so no
        // second choice can follow.
        EventBus.getDefault().post(new EventChooseSaveGame(mode, data));
        hide();
    }

    public void show() {
        // The constructor leaves the group hidden, so nothing appears until this is called.
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        group.remove();
    }
}
