/*
 * Builds, hidden, an offer of auto-sell for one storehouse. It shows the storehouse's name, the
 * level at which auto-sell comes anyway, the cost, a buy button and an exit. buy first closes the
 * dialog, then rechecks the balance. If the player can pay, it charges the cost, logs the
 * spending, stores the active flag and runs the caller's onBought, in that order.
 */
package com.jalnetor.game.ui.auto_sell;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.general.ActorTextWithIcon;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;

import org.greenrobot.eventbus.EventBus;

/**
 * Sells auto-sell for one storehouse for VIP cash before the storehouse level grants it. With too
 * little VIP cash the buy button opens the VIP cash shop instead.
 */
public class BuyAutoSellDialog implements Const {

    /**
     * The VIP cash the auto-sell reminder (DataManager.setNotifications) asks the player to hold.
     */
    private static final int AUTO_SELL_COST = 185;

    private Group group;
    private PlayerStats playerStats;
    /**
     * Run only after the purchase has been paid for and the flag stored.
     */
    private ActionInterface onBought;

    public BuyAutoSellDialog(PlayerStats playerStats, ActionInterface onBought, int buildingNumber) {
        this.playerStats = playerStats;
        this.onBought = onBought;

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 450, DIALOGS_WIDTH, 380, 700, true);
        group.addActor(dialogBackground);

        // buildingNumber counts from 0 and is shown from 1, so 0 reads as storehouse 1.
        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 300, dialogBackground.getWidth(), 55,
                Assets.getLang().format("notificationStorehouse", buildingNumber + 1).toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        // The level comes from preferences, and is 30 when none is stored.
        group.addActor(new ActorText(dialogBackground.getX() + 30, dialogBackground.getY() + 180, dialogBackground.getWidth() - 60, 55,
                Assets.getLang().format("uiAutoSellDescription", prefs.getInteger("storehouse_auto_sell_activation_level", 30)).toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), Align.center));

        // Alignment 4 centres the text beside its icon (see ActorTextWithIcon).
        group.addActor(new ActorTextWithIcon(dialogBackground.getX(), dialogBackground.getY() + 70, dialogBackground.getWidth(), 55,
                Assets.getLang().format("dialogSetAutoSellCost", AUTO_SELL_COST).toUpperCase(), Fonts.instance().getCalibriBoldFont30(),
                "ui/top_panel/ikona_moneta_vip.png", 4));

        ActorButtonWithText buyButton = new ActorButtonWithText("ui/button_upgrade_vip.png",
                dialogBackground.getX() + dialogBackground.getWidth() / 2 - 150, dialogBackground.getY() - 42, 300, 85,
                Assets.getLang().get("buy").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), this::buy);
        // The button state is fixed from the balance at build time; buy checks again when tapped.
        buyButton.setWorking(playerStats.getVipCash().getAmount() >= AUTO_SELL_COST);
        group.addActor(buyButton);

        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));
    }

    private void buy() {
        // Closing first means the shop, or whatever onBought opens, appears without this dialog on
        // the stage.
        hide();

        if (playerStats.getVipCash().getAmount() >= AUTO_SELL_COST) {
            // The cost is taken before the flag is written and before onBought runs.
            playerStats.getVipCash().subAmount(AUTO_SELL_COST);
            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.VIPCASH_USE, "use", "auto sell"));
            // flush writes the flag to storage at once, instead of leaving it pending in memory.
            prefs.putBoolean(IS_AUTOSELL_ACTIVE, true).flush();
            onBought.startAction();
        } else {
            // With too little VIP cash at the tap, nothing is charged or stored, and the VIP cash
            // shop opens.
            Assets.getApplicationMain().showBuyVipCashDialog();
        }
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        group.remove();
    }
}
