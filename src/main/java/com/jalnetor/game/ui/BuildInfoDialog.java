/*
 * Builds the construction dialog hidden and fills its two labels from the building's remaining
 * time, first in the constructor and then on every frame through act. update and finishBuilding
 * derive the price the same way, from the remaining seconds rounded up. show registers the
 * instance on ActorBuilding and reveals it. hide takes the whole group off the stage, which also
 * stops act.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown on a tap on a bakery that is still being built: the time left, counted down while the
 * dialog is open, and a button that finishes the building at once for VIP cash. The price is
 * price_for_minute VIP cash (remote config, else json/priceForMinute.json) for every started
 * minute left. This actor sits in the dialog's group only to be acted every frame; its own
 * visibility is the dialog's, which the back key reads through isVisible().
 */
public class BuildInfoDialog extends Actor implements Const {

    private ActorBuilding building;
    private PlayerStats playerStats;

    private Group group;
    private ActorText timeText;
    private ActorButtonWithText finishButton;

    private float priceForMinute;

    public BuildInfoDialog(ActorBuilding building, PlayerStats playerStats) {
        this.building = building;
        this.playerStats = playerStats;

        try {
            // A missing or non-numeric stored value makes parseFloat throw. The bundled file is
            // then read instead, and it must hold nothing but a number.
            priceForMinute = Float.parseFloat(prefs.getString("price_for_minute").trim());
        } catch (Exception e) {
            priceForMinute = Float.parseFloat(Gdx.files.internal("json/priceForMinute.json").readString().trim());
        }

        group = new Group();
        // Both the group and this actor start hidden and only show reveals them; act's auto-close
        // tests this actor's visibility.
        group.setVisible(false);
        setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 450, DIALOGS_WIDTH, 380, 700, true);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 300, dialogBackground.getWidth(), 55,
                Assets.getLang().format("notificationBaker", building.getNumber() + 1).toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        group.addActor(new ActorImage("ui/dialogs/zegar.png", dialogBackground.getX() + 40, dialogBackground.getY() + 140, 80, 80));

        timeText = new ActorText(dialogBackground.getX() + 140, dialogBackground.getY() + 150, dialogBackground.getWidth() - 180, 55,
                "", Fonts.instance().getCalibriBoldFont30(), Align.left);
        group.addActor(timeText);

        finishButton = new ActorButtonWithText("ui/button_upgrade_vip.png",
                dialogBackground.getX() + dialogBackground.getWidth() / 2 - 150, dialogBackground.getY() - 42, 300, 85,
                "", Fonts.instance().getCalibriBoldFontWhite28(), this::finishBuilding);
        group.addActor(finishButton);

        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));

        // Adding this actor to its own group is what gets act called on every frame while the
        // group is on the stage.
        group.addActor(this);

        // Fills both texts before the first frame, so the dialog never opens blank.
        update();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Closes by itself once the building is finished.
        if (isVisible() && building.getStateMachine().getCurrentStateId() == StateID.BUILDING_BUILT_ID) {
            hide();
            // The group is already off the stage, so the labels are not refreshed.
            return;
        }
        update();
    }

    private void update() {
        // The remaining time is rounded up to whole seconds and floored at 0. For example, 90.2
        // gives 91 and a negative value gives 0.
        int secondsLeft = (int) Math.max(0, Math.ceil(building.getTree().getTimeToFinishBuilding()));

        timeText.setStringToDraw(Assets.getLang().format("buildInfoText", formatTime(secondsLeft)).toUpperCase());
        finishButton.setStringToDraw(Assets.getLang().format("buildInfoButtonText", getPrice(secondsLeft)).toUpperCase());
    }

    /**
     * Every started minute costs priceForMinute, rounded up, and never less than 1.
     */
    private int getPrice(int secondsLeft) {
        int minutes = (int) Math.ceil(secondsLeft / 60f);
        // With 91 seconds and priceForMinute 1.5, 91/60 = 1.52 rounds up to 2 minutes, and 2 × 1.5
        // = 3 VIP cash. At 0 seconds the product is 0, and the floor lifts it to 1.
        return Math.max(1, (int) Math.ceil(minutes * priceForMinute));
    }

    private void finishBuilding() {
        // The price is recomputed at the tap rather than taken from the label, so the player pays
        // for the time left at that moment.
        int price = getPrice((int) Math.max(0, Math.ceil(building.getTree().getTimeToFinishBuilding())));

        if (playerStats.getVipCash().getAmount() >= price) {
            playerStats.getVipCash().subAmount(price);
            // The spending is posted on the event bus only after the VIP cash has been taken.
            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.VIPCASH_USE, "use", "finish building"));
            // The being-built state ends the construction once no time is left.
            building.getTree().finishBuilding();
            hide();
        } else {
            // With too little VIP cash, nothing is charged; the VIP cash shop opens and this
            // dialog closes.
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
        }
    }

    /**
     * 3725 gives "1h 2m 5s", 125 gives "2m 5s", 45 gives "45s".
     */
    private String formatTime(int seconds) {
        // Whole hours, then minutes within the hour, then seconds within the minute. Leading zero
        // units are left out but inner zeros stay, so 3605 gives "1h 0m 5s".
        int hour = seconds / 3600;
        int min = (seconds % 3600) / 60;
        int sec = seconds % 60;

        if (hour > 0) {
            return hour + "h " + min + "m " + sec + "s";
        } else if (min > 0) {
            return min + "m " + sec + "s";
        }
        return sec + "s";
    }

    public void show() {
        // The static field holds the latest dialog shown. Showing another dialog replaces it, and
        // hide does not clear it.
        ActorBuilding.activeBuildInfoDialog = this;

        setVisible(true);
        group.setVisible(true);
    }

    public void hide() {
        setVisible(false);
        group.setVisible(false);
        // show only sets visibility and does not put the group back, so a hidden dialog cannot be
        // reopened.
        group.remove();
    }
}
