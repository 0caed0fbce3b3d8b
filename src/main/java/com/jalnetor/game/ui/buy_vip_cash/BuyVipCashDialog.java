/*
 * Builds the pack shop once in the constructor as a hidden group on the UI stage, and show, hide
 * and getDialogIsVisible only act on that group. The constructor lays out one tile per SKU through
 * addPack, and every tile's picture and price button call buy. Tapping the dimmed backdrop or the
 * exit button calls hide, which also detaches the group from the stage, so each instance serves
 * one opening.
 */
package com.jalnetor.game.ui.buy_vip_cash;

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
import com.jalnetor.game.events.play_services.EventPayment;
import com.jalnetor.game.player.PlayerStats;

import org.greenrobot.eventbus.EventBus;

/**
 * Shop of the six VIP cash packs. A pack posts EventPayment with its SKU; the purchase ends in
 * ApplicationMain.onAddVipCash, which closes this dialog. Prices are the store's, kept in the
 * preferences under each SKU once billing has answered; until then the button reads "buy".
 */
public class BuyVipCashDialog implements Const {

    /**
     * ICONS, QUANTITIES and Const.IAB_Items are read with the same index, so they must stay in the
     * same order and neither array here may be shorter than IAB_Items.
     */
    private static final String[] ICONS = {Assets.UI_VIP_CASH_BUY_50, Assets.UI_VIP_CASH_BUY_100, Assets.UI_VIP_CASH_BUY_250,
            Assets.UI_VIP_CASH_BUY_500, Assets.UI_VIP_CASH_BUY_1000, Assets.UI_VIP_CASH_BUY_5000};
    private static final int[] QUANTITIES = {Assets.VIP_CASH_QUANTITY_01, Assets.VIP_CASH_QUANTITY_02, Assets.VIP_CASH_QUANTITY_03,
            Assets.VIP_CASH_QUANTITY_04, Assets.VIP_CASH_QUANTITY_05, Assets.VIP_CASH_QUANTITY_06};

    private Group group;
    private PlayerStats playerStats;

    public BuyVipCashDialog(PlayerStats playerStats) {
        this.playerStats = playerStats;

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        // The full-screen dimmed backdrop takes taps outside the dialog and closes it.
        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 130, DIALOGS_WIDTH, 930, 960, true);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 850, dialogBackground.getWidth(), 55,
                Assets.getLang().get("buyCashVip").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        // Two columns, three rows, the smallest pack top left.
        for (int i = 0; i < Const.IAB_Items.length; i++) {
            // Tiles are 264 wide at a 284 step, leaving a 20 gap; odd indices go to the right
            // column. For example, i = 3 gives x = left + 304.
            float x = dialogBackground.getX() + 20 + (i % 2) * 284;
            // Rows step down by 270 for 260-high tiles. For example, i = 3 gives row 1, so y =
            // bottom + 290.
            float y = dialogBackground.getY() + 560 - (i / 2) * 270;
            addPack(Const.IAB_Items[i], ICONS[i], QUANTITIES[i], x, y);
        }

        // The exit button is centred on the dialog's top-right corner, offset by half of its
        // texture size.
        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));
    }

    /**
     * A pack tile 264 wide and 260 high at (x, y): its picture, its quantity and its price button.
     */
    private void addPack(String sku, String iconPath, int quantity, float x, float y) {
        // The picture fills the upper 150 of the tile, from y + 110 to y + 260, and buys like the
        // price button.
        group.addActor(new ActorButton(iconPath, x, y + 110, 264, 150, () -> buy(sku)));

        // Alignment 4 centres the text beside its icon (see ActorTextWithIcon).
        group.addActor(new ActorTextWithIcon(x, y + 60, 264, 45, String.valueOf(quantity),
                Fonts.instance().getCalibriBoldFont30(), "ui/top_panel/ikona_moneta_vip.png", 4));

        // A button 200 wide at x + 32 is centred in the 264-wide tile. Its label is the price
        // saved under the SKU, or the localised "buy" text when nothing is saved yet.
        group.addActor(new ActorButtonWithText("ui/token/buy_button.png", x + 32, y, 200, 60,
                prefs.getString(sku, Assets.getLang().get("buy")).toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                () -> buy(sku)));
    }

    private void buy(String sku) {
        // Only posts the request; this dialog stays open and charges nothing itself.
        EventBus.getDefault().post(new EventPayment(sku));
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        // Detaching the group means a later show only makes it visible again, without putting it
        // back on the stage.
        group.remove();
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
