/*
 * The constructor reads the boost sizes, builds a hidden group with a scrolling table of two
 * categories, and adds it to the UI stage: six instant-cash rows, then three cheaper-upgrade rows.
 * Each row comes from createRow with an effect lambda. Instant cash calls getInstantCash at press
 * time, and the cheaper-upgrade effect calls lowerStorehouseUpgradeCost, which reads the stored
 * duration. The counts live on the Token objects from the player's Inventory, so pressing a button
 * changes the inventory directly. hide detaches the group, so each instance serves one opening.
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
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.Inventory;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.token.Token;

import java.math.BigDecimal;

/**
 * The global boosters in the player's inventory, each with its count and a button to use one.
 * Instant cash pays the current efficiency for a number of minutes; lower storehouse upgrade cost
 * puts a cheaper-upgrade token on every storehouse for a while. Their sizes are the remote-config
 * value global_tokens, or json/globalTokens.json when that is missing or unreadable:
 * {"instantCash": [minutes for V0..V5], "lowerStorehouseUpgradeCost": [multipliers for V0..V2],
 * "lowerStorehouseUpgradeCostTime": seconds}.
 */
public class TokenInventoryDialog implements Const {

    private static final float ROW_WIDTH = 548;
    private static final float ROW_HEIGHT = 110;

    private PlayerStats playerStats;
    private Group group;

    /**
     * The duration is kept in a field because the cheaper-upgrade effect runs later, from a button
     * press.
     */
    private float lowerStorehouseUpgradeCostTime;

    public TokenInventoryDialog(PlayerStats playerStats) {
        this.playerStats = playerStats;

        JsonValue parameters;
        try {
            // Only instantCash is checked here. The other two keys are read afterwards from
            // whichever source won.
            parameters = new JsonReader().parse(prefs.getString(RM_GLOBAL_TOKENS));
            parameters.get("instantCash").asFloatArray();
        } catch (Exception e) {
            // No exception handling covers this call, so a missing or malformed bundled file makes
            // the constructor throw.
            parameters = new JsonReader().parse(Gdx.files.internal(Assets.GLOBAL_TOKENS_PATH));
        }
        float[] instantCash = parameters.get("instantCash").asFloatArray();
        float[] lowerStorehouseUpgradeCost = parameters.get("lowerStorehouseUpgradeCost").asFloatArray();
        lowerStorehouseUpgradeCostTime = parameters.getFloat("lowerStorehouseUpgradeCostTime");

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 200, DIALOGS_WIDTH, 800, 900, true);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 725, dialogBackground.getWidth(), 55,
                Assets.getLang().get("tokenInventoryTitle").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        Inventory inventory = playerStats.getInventory();
        // Token order V0 to V5 matches the instantCash indices, so that array needs at least six
        // entries. The three cheaper-upgrade tokens likewise need three multipliers.
        Token[] instantCashTokens = {inventory.getInstantCashV0Token(), inventory.getInstantCashV1Token(), inventory.getInstantCashV2Token(),
                inventory.getInstantCashV3Token(), inventory.getInstantCashV4Token(), inventory.getInstantCashV5Token()};
        Token[] lowerCostTokens = {inventory.getLowerStorehouseUpgradeCostV0Token(), inventory.getLowerStorehouseUpgradeCostV1Token(),
                inventory.getLowerStorehouseUpgradeCostV2Token()};

        Table rows = new Table();
        rows.add(new ActorText(0, 0, ROW_WIDTH, 50, Assets.getLang().get("tokenInstantCashCategoryName").toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), 4));
        rows.row();
        for (int i = 0; i < instantCashTokens.length; i++) {
            // The float minutes are truncated, so 2.5 gives 2.
            final int minutes = (int) instantCash[i];
            // The shown amount uses the efficiency at construction, while the effect recomputes it
            // at press time. For example, 3 per second for 10 minutes shows 1800, but pays more if
            // efficiency has risen since.
            rows.add(createRow(instantCashTokens[i], Assets.getLang().format("tokenReciveMoney", GeneralTools.getValueString(getInstantCash(minutes))),
                    () -> playerStats.getCash().addAmount(getInstantCash(minutes)))).padBottom(10);
            rows.row();
        }
        rows.add(new ActorText(0, 0, ROW_WIDTH, 50, Assets.getLang().get("tokenLowerPriceCategoryName").toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), 4));
        rows.row();
        for (int i = 0; i < lowerCostTokens.length; i++) {
            final Token token = lowerCostTokens[i];
            final float boost = lowerStorehouseUpgradeCost[i];
            // The text gets efficiency 1 (unchanged), the cost multiplier and the duration in
            // whole minutes. For example, 3600 seconds gives 60.
            rows.add(createRow(token, Assets.getLang().format("tokenPriceReduction", 1f, boost, (int) (lowerStorehouseUpgradeCostTime / 60)),
                    () -> lowerStorehouseUpgradeCost(token.getIconPath(), boost))).padBottom(10);
            rows.row();
        }

        ScrollPane scroll = new ScrollPane(rows);
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);

        Table rootTable = new Table();
        rootTable.setBounds(dialogBackground.getX() + 20, dialogBackground.getY() + 30, ROW_WIDTH, 660);
        rootTable.add(scroll).top();
        rootTable.top();
        group.addActor(rootTable);

        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));
    }

    /**
     * A row with the token's icon, what it does, how many are owned and a button that uses one.
     */
    private Group createRow(Token token, String description, ActionInterface effect) {
        Group row = new Group();
        row.setSize(ROW_WIDTH, ROW_HEIGHT);
        row.addActor(new ActorImage("ui/token/element_background.png", 0, 0, ROW_WIDTH, ROW_HEIGHT));
        row.addActor(new ActorImage(token.getIconPath(), 10, 15, 80, 80));
        // Alignment 2 draws left aligned and vertically centred (see ActorText).
        row.addActor(new ActorText(100, 0, 260, ROW_HEIGHT, description.toUpperCase(), Fonts.instance().getCalibriBoldFont26(), 2));

        // The count label sits at the bottom of the description area and is refreshed after each
        // use.
        ActorText countText = new ActorText(100, 5, 260, 30, "x" + token.getCount(), Fonts.instance().getCalibriBoldFont26(), Align.left);
        row.addActor(countText);

        // The action is set afterwards because it updates this button itself, which cannot be
        // referred to inside its own constructor call.
        ActorButtonWithText useButton = new ActorButtonWithText("ui/token/buy_button.png", 370, 25, 170, 60,
                Assets.getLang().get("tokenRecive").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), null);
        useButton.setAction(() -> {
            // The guard keeps the count from going below zero. A use spends one token, applies the
            // effect, then refreshes the label and disables the button once the count reaches
            // zero.
            if (token.getCount() > 0) {
                token.setCount(token.getCount() - 1);
                effect.startAction();
                countText.setStringToDraw("x" + token.getCount());
                useButton.setWorking(token.getCount() > 0);
            }
        });
        useButton.setWorking(token.getCount() > 0);
        row.addActor(useButton);

        return row;
    }

    /**
     * The current efficiency per second earned over the given minutes.
     */
    private BigDecimal getInstantCash(int minutes) {
        // Multiplies the per-second efficiency by the seconds as a long. For example, 5 minutes
        // gives efficiency × 300.
        return Assets.getApplicationMain().getGeneralEfficiencyPerSecond().multiply(BigDecimal.valueOf(minutes * 60L));
    }

    private void lowerStorehouseUpgradeCost(String iconPath, float boost) {
        // Every storehouse's token is overwritten, replacing any booster it had. Efficiency is set
        // to 1, so only the upgrade cost changes, for the configured seconds.
        for (ActorStorehouse storehouse : Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse()) {
            storehouse.getToken().setIconPath(iconPath);
            storehouse.getToken().setTime(lowerStorehouseUpgradeCostTime);
            storehouse.getToken().setEfficiencyBoost(1f);
            storehouse.getToken().setUpgradeCostBoost(boost);
        }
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
