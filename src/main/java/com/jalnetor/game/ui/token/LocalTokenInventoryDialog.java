/*
 * The constructor chooses the booster source, builds a hidden group holding a title and a
 * vertically scrolling table with one row per array element, and adds it to the UI stage. Each
 * row's button captures that element's values and passes them to buy. buy checks the build state
 * fixed at construction, charges VIP cash, writes the four values into the token that rcKey
 * selects, and fires the efficiency change. hide detaches the group, so each instance serves one
 * opening.
 */
package com.jalnetor.game.ui.token;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;

import org.greenrobot.eventbus.EventBus;

/**
 * Boosters for one bakery, storehouse or storekeeper, bought with VIP cash. The list is the
 * remote-config value under rcKey, or the bundled JSON file when that is missing or unreadable: an
 * array of {"name": lang key, "icon": path, "time": seconds, "efficiencyBoost": multiplier,
 * "upgradeCostBoost": multiplier, "price": VIP cash}. The name is formatted with the efficiency
 * boost, the cost boost and the minutes. A bought booster replaces the owner's current token.
 * Boosters can be bought only once the bakery of that number is built.
 */
public class LocalTokenInventoryDialog implements Const {

    /**
     * The row width equals the scroll area's width, so the rows never need horizontal scrolling.
     */
    private static final float ROW_WIDTH = 548;
    private static final float ROW_HEIGHT = 110;

    private PlayerStats playerStats;
    private String rcKey;
    private int buildingNumber;
    private boolean isBuilt;

    private Group group;

    public LocalTokenInventoryDialog(PlayerStats playerStats, String rcKey, String jsonPath, String title, StateID buildingState, int buildingNumber) {
        this.playerStats = playerStats;
        this.rcKey = rcKey;
        this.buildingNumber = buildingNumber;
        // The build state is read once here, so a building finished while the dialog exists does
        // not enable its buttons.
        this.isBuilt = buildingState == StateID.BUILDING_BUILT_ID;

        JsonValue tokens;
        try {
            // Reading the first element's icon checks that the remote value is a usable array. A
            // parse error, an empty array (no first child) or a first entry without an icon all
            // throw and fall through to the bundled file.
            tokens = new JsonReader().parse(prefs.getString(rcKey));
            tokens.child().getString("icon");
        } catch (Exception e) {
            // No exception handling covers this call, so a missing or malformed bundled file makes
            // the constructor throw.
            tokens = new JsonReader().parse(Gdx.files.internal(jsonPath));
        }

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 200, DIALOGS_WIDTH, 800, 900, true);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 725, dialogBackground.getWidth(), 55,
                title, Fonts.instance().getCambriaBoldFont50(), Align.center));

        Table rows = new Table();
        // Rows follow the array order, each padded by 10 below.
        for (JsonValue token : tokens) {
            rows.add(createRow(token)).padBottom(10);
            rows.row();
        }

        ScrollPane scroll = new ScrollPane(rows);
        // Horizontal scrolling is turned off and vertical scrolling is kept. The bars stay visible
        // so that a long list shows it can scroll.
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);

        Table rootTable = new Table();
        // The list area runs from 30 to 690 above the dialog's bottom, which keeps it below the
        // title drawn from 725.
        rootTable.setBounds(dialogBackground.getX() + 20, dialogBackground.getY() + 30, ROW_WIDTH, 660);
        rootTable.add(scroll).top();
        // Aligning both the cell and the table to the top keeps a short list directly under the
        // title instead of centred.
        rootTable.top();
        group.addActor(rootTable);

        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));
    }

    private Group createRow(JsonValue token) {
        String iconPath = token.getString("icon");
        // Time is in seconds, and the name shows whole minutes through (int) (time / 60). For
        // example, 1800 shows 30, and 90 shows 1.
        float time = token.getFloat("time");
        float efficiencyBoost = token.getFloat("efficiencyBoost");
        float upgradeCostBoost = token.getFloat("upgradeCostBoost");
        int price = token.getInt("price");

        Group row = new Group();
        row.setSize(ROW_WIDTH, ROW_HEIGHT);
        row.addActor(new ActorImage("ui/token/element_background.png", 0, 0, ROW_WIDTH, ROW_HEIGHT));
        row.addActor(new ActorImage(iconPath, 10, 15, 80, 80));
        // Alignment 2 draws left aligned and vertically centred (see ActorText).
        row.addActor(new ActorText(100, 0, 260, ROW_HEIGHT,
                Assets.getLang().format(token.getString("name"), efficiencyBoost, upgradeCostBoost, (int) (time / 60)).toUpperCase(),
                Fonts.instance().getCalibriBoldFont26(), 2));

        // An unbuilt bakery gets the inactive texture and a non-working button, but its label
        // still shows the price.
        ActorButtonWithText buyButton = new ActorButtonWithText(isBuilt ? "ui/token/buy_button.png" : "ui/buy_button_inactive.png",
                370, 25, 170, 60, Assets.getLang().format("tokenBy", price).toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                () -> buy(iconPath, time, efficiencyBoost, upgradeCostBoost, price));
        buyButton.setWorking(isBuilt);
        row.addActor(buyButton);

        return row;
    }

    private void buy(String iconPath, float time, float efficiencyBoost, float upgradeCostBoost, int price) {
        // Repeats the build check so a press that still reaches this method does nothing.
        if (!isBuilt) {
            return;
        }
        // Needing more than the player holds opens the VIP cash shop and closes this dialog
        // without charging anything. An amount equal to the price is enough.
        if (playerStats.getVipCash().getAmount() < price) {
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
            return;
        }

        // The price is taken before the token changes, and the use is logged under rcKey.
        playerStats.getVipCash().subAmount(price);
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.VIPCASH_USE, "use", rcKey));

        // This lookup runs for every key, so buildingNumber must be a valid index into the
        // building list even when the storehouse branch is taken.
        ActorBuilding building = Assets.getApplicationMain().getWorldBuilder().getListActorBuildings().get(buildingNumber);
        // The storehouse and storekeeper keys pick their own token. Any other key, including the
        // bakery's, writes the building's own token. All four fields are overwritten, so the
        // previous booster is replaced rather than stacked.
        switch (rcKey) {
            case RM_LOCAL_STOREHOUSE_TOKENS:
                // The storehouse list is indexed by the same buildingNumber as the building list.
                Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(buildingNumber).getToken().setIconPath(iconPath);
                Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(buildingNumber).getToken().setTime(time);
                Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(buildingNumber).getToken().setEfficiencyBoost(efficiencyBoost);
                Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(buildingNumber).getToken().setUpgradeCostBoost(upgradeCostBoost);
                break;
            case RM_LOCAL_STOREKEEPER_TOKENS:
                building.getStorekeeper().getToken().setIconPath(iconPath);
                building.getStorekeeper().getToken().setTime(time);
                building.getStorekeeper().getToken().setEfficiencyBoost(efficiencyBoost);
                building.getStorekeeper().getToken().setUpgradeCostBoost(upgradeCostBoost);
                break;
            default:
                building.getToken().setIconPath(iconPath);
                building.getToken().setTime(time);
                building.getToken().setEfficiencyBoost(efficiencyBoost);
                building.getToken().setUpgradeCostBoost(upgradeCostBoost);
                break;
        }
        // The change event lets listeners recompute efficiency from the new token values.
        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();

        hide();
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        group.remove();
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
