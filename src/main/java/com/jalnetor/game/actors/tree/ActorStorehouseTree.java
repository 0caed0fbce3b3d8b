/*
 * Builds and runs the upgrade panel of one storehouse: a scene2d group holding a dimming
 * background, this actor's own panel texture, and the level, capacity, sell, upgrade, auto-sell
 * and navigation controls. Call init once after construction to build the group and set level 1;
 * after that, show and hide fade every child in or out. Stock lives in a PackageInformation whose
 * current and max capacity feed the labels, the sell button and the per-frame auto-sell check in
 * act. Cash and VIP cash listeners keep the upgrade buttons and labels in step with the player's
 * money, and each level change drives capacity, textures, auto-sell unlocking and analytics
 * events. Selling creates an ActorStoreCar, and while that car is out the sell button shows
 * in-progress text instead of a price.
 */
package com.jalnetor.game.actors.tree;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonToggle;
import com.jalnetor.game.actors.buttons.ActorButtonToggle.ButtonPos;
import com.jalnetor.game.actors.buttons.ActorButtonWithProgressBar;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogInfo;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.ui.AddVipCashDialog;
import com.jalnetor.game.ui.auto_sell.BuyAutoSellDialog;
import com.jalnetor.game.ui.auto_sell.SetAutoSellDialog;
import com.jalnetor.game.ui.token.LocalTokenInventoryDialog;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorStorehouseTree extends Actor implements Const {

    /**
     * Shared by every storehouse panel, so the chosen 1, 10 or max upgrade step carries over
     * between panels and between show calls.
     */
    private static ButtonPos currentToggleButtonPos = ButtonPos.POS_1;

    //ui
    private ActorDialogInfo actorDialogInfoLevel;
    private ActorDialogInfo actorDialogInfoCapacity;
    private ActorProgressBar actorProgressBarLevel;
    private ActorButton actorButtonClose;
    private ActorButtonWithProgressBar actorButtonSell;
    private ActorButtonWithText actorButtonWithTextUpgrade;
    private ActorButtonWithText actorButtonWithTextUpgradeVip;
    private ActorButtonToggle actorButtonToggle;
    private ActorButton actorButtonAutoSell;
    private ActorText actorTextNextBonus;

    //model
    private ActorStorehouse storehouse;
    private PlayerStats playerStats;

    //private variables
    private int level;
    /**
     * Root container added to the UI stage in init; its visibility is what isActive reports and
     * what the money handlers and hide callbacks test.
     */
    private Group group;
    /**
     * Index into the building's efficiency-step array, advanced by determineEfficiencyStep and
     * read when the level progress bar is computed.
     */
    private int efficiencyStepIndex;
    private PackageInformation packageInformation;
    private final String debugTag = getClass().getName();
    /**
     * These static settings are read from prefs once for all instances in the constructor; the
     * defaults given there apply when a key is absent.
     */
    private static int maxLevel;
    private static int buildingLevelMultiplier;
    private static int autoSellActivationLevel;
    private static String buttonSellText;
    private static String buttonSellInProgressText;
    private static String buttonUpgradeText;
    private static float storehouseUpgradePriceMultiplier;
    /**
     * Holds the most recently opened token dialog; each showTokenDialog call replaces it.
     */
    public static LocalTokenInventoryDialog localTokenInventoryDialog;
    /**
     * Seconds gathered from frame deltas since getAvailableLoadAmount last allowed a positive
     * load; it caps how much can be loaded in one call.
     */
    private float timeFromLastTakenProduct;
    /**
     * Fill fraction from 0 to 1 at which act starts an automatic sale, so 0.5 means half full; the
     * settings dialog edits it as a whole percentage.
     */
    private float autoSellTrigger;
    private boolean isAutoSellActive;
    private boolean isAutoSellBought;
    /**
     * True from the moment a car is sent until setStoreCar(false); while set, no further sale
     * starts and the sell button keeps its in-progress text.
     */
    private boolean isStoreCarActive;

    // utility
    private TutorialTip sellPackagesTip;

    public ActorStorehouseTree(ActorStorehouse actorStorehouse, PlayerStats playerStats) {
        group = new Group();
        autoSellTrigger = 0.5f;

        isStoreCarActive = false;
        this.storehouse = actorStorehouse;
        this.playerStats = playerStats;
        // Centres the panel on x = 360 from the background texture's width and places it at y =
        // 128; init applies the same bounds again after building the children.
        this.setBounds(360f - Assets.getTexture("ui/storehouse/background.png").getWidth() / 2f, 128f, Assets.getTexture("ui/storehouse/background.png").getWidth(), Assets.getTexture("ui/storehouse/background.png").getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        // Both handlers refresh the upgrade buttons, so they stay correct as either currency
        // changes.
        playerStats.getCash().getOnMoneyChanged().addListener(this::onMoneyChanged);
        playerStats.getVipCash().getOnMoneyChanged().addListener(this::onVipMoneyChanged);

        //prevent from touch events
        this.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {

            }
        });

        // Only the first instance loads the static settings and texts; a non-null buttonSellText
        // marks them as already loaded.
        if(buttonSellText == null) {
            maxLevel = prefs.getInteger("storehouse_extra_max_level", 50);
            buildingLevelMultiplier = prefs.getInteger("building_level_multiplier", 4);
            autoSellActivationLevel = prefs.getInteger("storehouse_auto_sell_activation_level", 30);
            storehouseUpgradePriceMultiplier = prefs.getFloat("storehouse_upgrade_price_multiplier", 0.75f);
            buttonSellText = Assets.getLang().get("sell").toUpperCase();
            buttonSellInProgressText = Assets.getLang().get("storehouseExtraButtonSellInProgress").toUpperCase();
            buttonUpgradeText = Assets.getLang().get("buttonUpgrade").toUpperCase();
        }

        packageInformation = new PackageInformation();
    }

    public void init() {
        //add background
        ActorActiveBackground actorActiveBackground = new ActorActiveBackground("background_black_40.png", 0 , 0, WIDTH, HEIGHT , this::hide);
        // Children draw in insertion order, so the full-screen background comes first and this
        // actor's panel texture next, with every label and button on top; tapping the background
        // calls hide.
        group.addActor(actorActiveBackground);
        group.addActor(this);

        //add title
        ActorText actorTextName = new ActorText(0, getTop() - 70, WIDTH, 35, Assets
                .getLang().format("storehouseExtraName", storehouse.getBuildingNumber() + 1).toUpperCase(),
                Fonts.instance().getCambriaBoldFont50(), Align.center);
        actorTextName.setTouchable(Touchable.disabled);
        group.addActor(actorTextName);

        //add level stats
        ActorText actorTextLevel = new ActorText(0, actorTextName.getY() - 50, WIDTH, 30, Assets.getLang().get("level").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center);
        actorTextLevel.setTouchable(Touchable.disabled);
        group.addActor(actorTextLevel);
        actorDialogInfoLevel = new ActorDialogInfo(0, actorTextLevel.getY() - 35, "", "", true);
        group.addActor(actorDialogInfoLevel);
        actorProgressBarLevel = new ActorProgressBar("ui/progress_bar_level_background.png", "ui/progress_bar_level.png", 360f - Assets.getTexture("ui/progress_bar_level_background.png").getWidth() / 2f, getY() + 430);
        group.addActor(actorProgressBarLevel);

        actorTextNextBonus = new ActorText(actorProgressBarLevel.getX(), actorProgressBarLevel.getY() + actorProgressBarLevel.getHeight() / 4, actorProgressBarLevel.getWidth() - 30, actorProgressBarLevel.getHeight(), Assets.getLang().get("nextBonus").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.right);
        group.addActor(actorTextNextBonus);

        //add capacity stats
        ActorText actorTextCapacity = new ActorText(getX() + 50, getY() + 360, getWidth(), 30, Assets.getLang().get("capacity").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.left);
        actorTextCapacity.setTouchable(Touchable.disabled);
        group.addActor(actorTextCapacity);
        actorDialogInfoCapacity = new ActorDialogInfo(getX() + 50, actorTextCapacity.getY() - 35, "", "", false);
        group.addActor(actorDialogInfoCapacity);

        //add buttons
        ActorButton actorButtonStorekeeper = new ActorButton("ui/button_storekeeper.png", getX() + 30, getY() + 174, () -> hide(() -> {
            // Runs only after this panel's fade-out completes, so the storekeeper panel opens with
            // the camera on it once this one is gone.
            storehouse.getStorekeeper().focusCamera();
            storehouse.getStorekeeper().getTree().show();
        }));
        group.addActor(actorButtonStorekeeper);

        // Same pattern for the building panel: fade out first, then centre the camera on the
        // building and open its panel.
        ActorButton actorButtonBuilding = new ActorButton("ui/button_building.png", getX() + 140, getY() + 174, () -> hide(() -> {
            storehouse.getBuilding().setCameraToCenter();
            storehouse.getBuilding().getTree().show();
        }));
        group.addActor(actorButtonBuilding);

        // Cycles POS_1, POS_10, POS_MAX and back to POS_1, then recomputes the target level and
        // every cost shown.
        actorButtonToggle = new ActorButtonToggle(getX() + 250, getY() + 174, () -> {
            if (ButtonPos.POS_1.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ButtonPos.POS_10;
            } else if (ButtonPos.POS_10.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ButtonPos.POS_MAX;
            } else if (ButtonPos.POS_MAX.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ButtonPos.POS_1;
            }
            updateDialogInfo();
        });
        group.addActor(actorButtonToggle);

        // isAutoSellBought can already be set through setAutoSellBought before init, so the
        // starting texture follows it.
        actorButtonAutoSell = new ActorButton(isAutoSellBought ? "ui/storehouse/button_auto_sell_active.png" : "ui/storehouse/button_auto_sell.png", getX() + 360, getY() + 174, this::showAutoSellMenu);
        group.addActor(actorButtonAutoSell);

        ActorButton actorButtonLocalToken = new ActorButton("ui/button_booster.png", getX() + 470, getY() + 174, this::showTokenDialog);
        group.addActor(actorButtonLocalToken);

        // Manual sale; the false flag lets sellPackages post the seller achievement events.
        actorButtonSell = new ActorButtonWithProgressBar(getX() + 140, getY() + 70, "ui/storehouse/progress_bar_sell_background.png", "ui/storehouse/progress_bar_sell.png", buttonSellText, Fonts.instance().getCalibriBoldFontWhite28(), Align.bottom, () -> sellPackages(false));
        group.addActor(actorButtonSell);

        actorButtonWithTextUpgrade = new ActorButtonWithText("ui/button_upgrade.png", getX() + 30, getY() - 32, () -> upgrade());
        actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontWhite28());
        group.addActor(actorButtonWithTextUpgrade);

        actorButtonWithTextUpgradeVip = new ActorButtonWithText("ui/button_upgrade_vip.png", getX() + 300, getY() - 32, () -> upgradeVip());
        actorButtonWithTextUpgradeVip.setFont(Fonts.instance().getCalibriBoldFontWhite28());
        group.addActor(actorButtonWithTextUpgradeVip);

        actorButtonClose = new ActorButton("ui/button_exit.png", getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f, getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f, Assets.getTexture("ui/button_exit.png").getWidth(), Assets.getTexture("ui/button_exit.png").getHeight(), () -> {
            // The tutorial hides this button, and this check keeps a hidden close button from
            // closing the panel.
            if (actorButtonClose.isVisible()) {
                hide();
            }
        });
        group.addActor(actorButtonClose);

        // Must come after all controls exist, because setLevel updates the upgrade buttons, info
        // rows, next-bonus text and progress bar.
        setLevel(1);
        // Forces the construction texture regardless of the level-based texture setLevel just
        // chose.
        storehouse.setTexture("storehouse/storehouse_build.png");

        Assets.getApplicationMain().getStageUI().addActor(group);

        this.setBounds(360f - Assets.getTexture("ui/storehouse/background.png").getWidth() / 2f, 128f, Assets.getTexture("ui/storehouse/background.png").getWidth(), Assets.getTexture("ui/storehouse/background.png").getHeight());
        actorActiveBackground.setVisible(true);
        actorButtonClose.setVisible(true);

        if (isAutoSellActive && prefs.getBoolean("is_autosell_active", false)) {
            prefs.putBoolean("is_autosell_active", true).flush();
        }

        // The panel starts closed: hide fades each child out, and the first completed tween makes
        // the group invisible.
        hide();
    }

    @Override
    public void act(float delta) {
        // With auto-sell on, each frame a fill ratio at or above the trigger starts a sale, for
        // example 60 of 100 with trigger 0.5. sellPackages ignores the call while a car is out or
        // stock is zero, so only one car runs at a time.
        if (isAutoSellActive && packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue() >= autoSellTrigger) {
            sellPackages(true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only a partly transparent panel multiplies the batch alpha by the parent alpha;
        // afterwards the batch colour is reset to full alpha so later draws in the same batch are
        // not faded.
        Color color = getColor();
        if (color.a < 1f) {
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        }
        batch.draw(Assets.getTexture("ui/storehouse/background.png"), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
                getRotation(), 0, 0, Assets.getTexture("ui/storehouse/background.png").getWidth(), Assets.getTexture("ui/storehouse/background.png").getHeight(), false, false);
        if (color.a < 1f) {
            batch.setColor(color.r, color.g, color.b, 1f);
        }
    }

    public void show() {
        // Centres the camera on the storehouse and syncs the toggle button's texture and position
        // with the shared step before the group appears.
        storehouse.setCameraToCenter();
        actorButtonToggle.updateTexture(currentToggleButtonPos);
        actorButtonToggle.setButtonPos(currentToggleButtonPos);
        group.setVisible(true);
        // Called after the group becomes visible, because onMoneyChanged only does the full label
        // refresh when the group is visible.
        onMoneyChanged();
        onVipMoneyChanged();
        // Each child, this panel included, is set to alpha 0 and eases to 1 over 0.25 seconds
        // through the shared tween manager.
        for (Actor actor : group.getChildren()) {
            Timeline.createSequence()
                    .push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(0)).beginParallel().push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(1))
                    .start(Assets.getTweenManager());
        }
    }

    public void hide() {
        hide(() -> {
        });
    }

    /**
     * A callback is attached for every child's tween. Only the first to run, while the group is
     * still visible, hides the group and starts the action.
     */
    public void hide(ActionInterface actionInterface) {
        for (Actor actor : group.getChildren()) {
            // Each child is set to alpha 1 and eases to 0 over 0.25 seconds; with no callback
            // triggers set, the tween engine fires the callback when the timeline completes.
            Timeline.createSequence().push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(1)).beginParallel().push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(0))
                    .setCallback((type, source) -> {
                        if (group.isVisible()) {
                            group.setVisible(false);
                            actionInterface.startAction();
                        }
                    })
                    .start(Assets.getTweenManager());
        }
    }

    private void showTokenDialog() {
        // The dialog gets the building's current state id and the storehouse's building number, so
        // the tokens it lists apply to this storehouse; the panel closes right away.
        localTokenInventoryDialog = new LocalTokenInventoryDialog(playerStats, "local_storehouse_tokens", "json/localStorehouseTokens.json", Assets.getLang().format("notificationStorehouse", storehouse.getBuilding().getNumber() + 1).toUpperCase(), storehouse.getBuilding().getStateMachine().getCurrentStateId(), storehouse.getBuildingNumber());
        localTokenInventoryDialog.show();
        hide();
    }

    private void upgrade() {
        BigDecimal upgradeCost;
        // Counts how many levels the current cash can buy in a row, then picks the target level
        // from the toggle step.
        int possibleUpgradeLevelCount = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());
        int targetLevel = getTargetLevel(possibleUpgradeLevelCount);

        // Sums the per-level costs from the current level through targetLevel - 1; from level 5 to
        // target 7 it is cost(5) + cost(6), since each level's cost is paid to leave that level.
        upgradeCost = getUpgradeCostToLevel(targetLevel - 1);
        if (playerStats.getCash().getAmount().compareTo(upgradeCost) >= 0) {
            // Captured before setLevel, which marks auto-sell bought on reaching the activation
            // level; logUpgradeEvents needs the earlier value so the auto-sell achievements are
            // posted only on the upgrade that granted it.
            boolean wasAutoSellBought = isAutoSellBought;
            setLevel(targetLevel);
            logUpgradeEvents(targetLevel, wasAutoSellBought);
            // Cash is taken only after the level change and the event logging.
            playerStats.getCash().subAmount(upgradeCost);
        }
    }

    private void upgradeVip() {
        // A VIP upgrade always raises exactly one level and is priced in whole VIP cash units.
        int upgradeCost = getUpgradeCostVip();
        if (playerStats.getVipCash().getAmount() >= upgradeCost) {
            int newLevel = level + 1;
            boolean wasAutoSellBought = isAutoSellBought;
            setLevel(newLevel);
            logUpgradeEvents(newLevel, wasAutoSellBought);
            playerStats.getVipCash().subAmount(upgradeCost);
            // Refreshes the cash-based labels and upgrade button, whose costs depend on the new
            // level.
            onMoneyChanged();
        } else {
            // Not enough VIP cash: opens the purchase dialog and closes this panel.
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // A request above maxLevel is dropped with no change at all; reaching maxLevel exactly
        // hides every upgrade control and next-value hint and switches the bar to its complete
        // texture.
        if (level > maxLevel) {
            //don't allow to set level higher than max level
            return;
        } else if (level == maxLevel) {
            actorButtonWithTextUpgrade.setVisible(false);
            actorButtonWithTextUpgradeVip.setVisible(false);
            actorDialogInfoLevel.setNextValueVisible(false);
            actorDialogInfoCapacity.setNextValueVisible(false);
            actorTextNextBonus.setVisible(false);

            actorProgressBarLevel.setBarTexture("ui/progress_bar_level_complete.png");
        }
        this.level = level;
        // Order matters here: the efficiency step and the texture read the new level, and capacity
        // is recomputed from it before the labels refresh.
        determineEfficiencyStep();
        updateStorehouseTexture();
        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));

        // set auto sell
        if (level >= autoSellActivationLevel && !isAutoSellBought) {
            // Crossing the activation level grants auto-sell for free, turns it on and tells the
            // player; because bought is then true, this branch does not run again.
            setAutoSellBought(true);
            setAutoSellActive(true);
            new AddVipCashDialog(0, "uiAutoSellActivate", 0).show();
        }

        updateDialogInfo();

        // set regular storehouse until all is constructed
        if (!storehouse.isActivateStorehouse()) {
            // Undoes the level texture that updateStorehouseTexture just set, for as long as the
            // storehouse is not yet activated.
            storehouse.setTexture("storehouse/storehouse_build.png");
        }
    }

    private void updateDialogInfo() {
        int possibleUpgradeLevelCount = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());
        int targetLevel = getTargetLevel(possibleUpgradeLevelCount);

        // level
        storehouse.getButtonLevel().setLevel(level);
        // The world-side level button gets the current level and the number of upgrades that are
        // affordable right now.
        storehouse.getButtonLevel().update(possibleUpgradeLevelCount);

        Assets.clearStringBuilder();
        // Shows current over max, such as 7/50, and the number of levels the next upgrade adds;
        // when the target equals the level, as on the 10 step with nothing affordable, it still
        // shows 1.
        actorDialogInfoLevel.setValues(Assets.getStringBuilder().append(level).append("/").append(maxLevel).toString(), String.valueOf((targetLevel - level == 0) ? 1 : targetLevel - level));

        //progress
        int nextEfficiencyStepIndex = (efficiencyStepIndex < storehouse.getBuilding().getTree().getBuildingEfficiencyStep().length - 1) ? efficiencyStepIndex + 1 : efficiencyStepIndex;
        // The next step index stops at the last entry. Both bounds come from step values divided
        // by 4 and offset by one: the max is capped at 50 and 26 becomes 25, and the min is
        // converted only when it is above 4, with 26 again becoming 25.
        int maxValue = storehouse.getBuilding().getTree().getBuildingEfficiencyStep()[nextEfficiencyStepIndex] / 4 + 1;
        int minValue = storehouse.getBuilding().getTree().getBuildingEfficiencyStep()[nextEfficiencyStepIndex - 1];
        if (maxValue > 50) {
            maxValue = 50;
        }
        if (maxValue == 26) {
            maxValue = 25;
        }
        if (minValue > 4) {
            minValue = minValue / 4 + 1;
        }
        if (minValue == 26) {
            minValue = 25;
        }

        // Example: steps 20 and 40 give min 20 / 4 + 1 = 6 and max 40 / 4 + 1 = 11, so level 8
        // shows (8 - 6) / (11 - 6) = 0.4.
        actorProgressBarLevel.setProgress((float) (level - minValue) / (maxValue - minValue));

        //capacity
        Assets.clearStringBuilder();
        // Shows current over max capacity; the next value is how much the target level's capacity
        // adds over the present max, and after setMoreCapacity that present max already includes
        // the multiplier.
        actorDialogInfoCapacity.setValues(Assets.getStringBuilder()
                        .append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/")
                        .append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString(),
                GeneralTools.getValueString(getMaxCapacityOnLevel(targetLevel).subtract(packageInformation.getMaxCapacity())));

        //sell
        actorButtonSell.setProgress(packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue());

        //upgrade
        Assets.clearStringBuilder();
        // The upgrade label shows the summed cost up to the target level, the same amount
        // upgrade() charges.
        actorButtonWithTextUpgrade.setStringToDraw(Assets.getStringBuilder().append(buttonUpgradeText).append(GeneralTools.getValueString(getUpgradeCostToLevel(targetLevel - 1))).toString().toUpperCase());
        Assets.clearStringBuilder();
        // The VIP label always shows the one-level VIP price, whatever the toggle step.
        actorButtonWithTextUpgradeVip.setStringToDraw(Assets.getStringBuilder().append(buttonUpgradeText).append(GeneralTools.getValueString(getUpgradeCostVip())).toString().toUpperCase());

        //sell button
        updateButtonSell();
    }

    /**
     * Examples from level 12: POS_1 gives 13; POS_10 gives 22 with 14 affordable, 15 with 3 and 12
     * with 0; POS_MAX gives 17 with 5 affordable and 13 with 0.
     */
    private int getTargetLevel(int possibleUpgradeLevelCount) {
        int targetLevel = level;
        if (ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleUpgradeLevelCount >= 10) {
            targetLevel = targetLevel + 10;
        } else if (ButtonPos.POS_10.equals(currentToggleButtonPos) || (ButtonPos.POS_MAX.equals(currentToggleButtonPos) && possibleUpgradeLevelCount != 0)) {
            targetLevel = targetLevel + possibleUpgradeLevelCount;
        } else {
            targetLevel++;
        }
        return targetLevel;
    }

    /**
     * Walks up one level at a time, paying each level's cost from the remaining money, and stops
     * at the first level it cannot afford or at maxLevel. With 100 cash and costs of 30, 50 and 40
     * for the next three levels, it pays 30 and 50, fails on 40 and returns 2. The recursion is at
     * most as deep as the number of levels left.
     */
    private int getPossibleUpgradeLevelCount(int level, BigDecimal money) {
        BigDecimal cost = getUpgradeCostOnLevel(level);
        if(money.compareTo(cost) >= 0 && level != maxLevel) {
            return getPossibleUpgradeLevelCount(level + 1, money.subtract(cost)) + 1;
        } else {
            return 0;
        }
    }

    /**
     * Level 0 costs nothing. Otherwise the price is the building's regular cost at level ×
     * buildingLevelMultiplier, scaled by the price multiplier from prefs and the token's cost
     * boost; with the defaults, storehouse level 5 uses the building cost at level 20 × 0.75 ×
     * boost.
     */
    private BigDecimal getUpgradeCostOnLevel(int level) {
        if (level == 0) {
            return BIG_DECIMAL_ZERO;
        }
        return storehouse.getBuilding().getTree().getRegularUpgradeCostOnLevel(level * buildingLevelMultiplier)
                .multiply(BigDecimal.valueOf(storehouseUpgradePriceMultiplier)).multiply(BigDecimal.valueOf(storehouse.getToken().getUpgradeCostBoost()));
    }

    /**
     * Recursively adds getUpgradeCostOnLevel from the given level down to the current level; any
     * level below the current one adds zero, which ends the recursion.
     */
    private BigDecimal getUpgradeCostToLevel(int level) {
        if (level < this.level) {
            return BIG_DECIMAL_ZERO;
        } else {
            return getUpgradeCostOnLevel(level).add(getUpgradeCostToLevel(level - 1));
        }
    }

    private int getUpgradeCostVip() {
        // formula: (buildingNumber + 1 + efficiencyStepIndexOnLevel(level * 4)) / 2, at least 1
        int cost = (storehouse.getBuilding().getNumber() + 1 + storehouse.getBuilding().getTree().getEfficiencyStepIndexOnLevel(this.level * 4)) / 2;

        // Integer division rounds down, so building 0 at step index 0 gives 1 / 2 = 0, which is
        // raised to the minimum of 1; building 3 at step index 2 gives 6 / 2 = 3.
        return cost <= 0 ? 1 : cost;
    }

    private void updateButtonSell() {
        // While a car is out, the in-progress text set by setStoreCar stays in place and only the
        // fill bar is refreshed.
        if (!isStoreCarActive) {
            // Sale value is stock × price × main bonus percentage × the token's efficiency boost.
            BigDecimal moneyValue = packageInformation.getCurrentCapacity()
                    .multiply(packageInformation.getPrice()
                            .multiply(BigDecimal.valueOf(Assets.getApplicationMain().getMainBonusPercentage()))
                            .multiply(BigDecimal.valueOf(storehouse.getToken().getEfficiencyBoost()))
                    );

            Assets.clearStringBuilder();
            actorButtonSell.setStringToDraw(Assets.getStringBuilder().append(buttonSellText).append(GeneralTools.getValueString(moneyValue)).toString().toUpperCase());
        }
        actorButtonSell.setProgress(packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue());
    }

    /**
     * Passing true when a car leaves freezes the sell text; passing false when the car is done
     * restores the price text and clears the storehouse's car reference.
     */
    public void setStoreCar(boolean isActive) {
        isStoreCarActive = isActive;
        if (isStoreCarActive) {
            actorButtonSell.setProgress(packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue());
            actorButtonSell.setStringToDraw(buttonSellInProgressText);
        } else {
            updateButtonSell();
            storehouse.setCar(null);
        }
    }

    /**
     * Updates the stock and only the current part of the capacity row; the next value keeps
     * whatever updateDialogInfo last computed.
     */
    public void setCurrentCapacity(BigDecimal currentCapacity) {
        packageInformation.setCurrentCapacity(currentCapacity);
        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setCurrentValue(Assets.getStringBuilder()
                .append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/")
                .append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString());
        updateButtonSell();
    }

    /**
     * Capacity follows the building's production at the matching building level, level ×
     * buildingLevelMultiplier, scaled by BIG_DECIMAL_THIRTY.
     */
    private BigDecimal getMaxCapacityOnLevel(int level) {
        return storehouse.getBuilding().getTree().getProductionOnLevel(level * buildingLevelMultiplier).multiply(BIG_DECIMAL_THIRTY);
    }

    public void setRegularCapacity() {
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(this.level));
    }

    /**
     * Scales the level's normal capacity by the multiplier; setRegularCapacity sets it back to the
     * unscaled value.
     */
    public void setMoreCapacity(float multiplier) {
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level).multiply(BigDecimal.valueOf(multiplier)));
    }

    /**
     * Three looks by level, below 25, 25 to 49 and 50 or more, each taken from the row for this
     * building number; the two upper tiers share stripe texture 1.
     */
    public void updateStorehouseTexture() {
        if (level < 25) {
            storehouse.setTexture(Assets.STOREHOUSE[storehouse.getBuilding().getNumber()][0]);
            storehouse.setStripesTexture(Assets.STOREHOUSE_STRIPES[0]);
        } else if (level < 50) {
            storehouse.setTexture(Assets.STOREHOUSE[storehouse.getBuilding().getNumber()][1]);
            storehouse.setStripesTexture(Assets.STOREHOUSE_STRIPES[1]);
        } else {
            storehouse.setTexture(Assets.STOREHOUSE[storehouse.getBuilding().getNumber()][2]);
            storehouse.setStripesTexture(Assets.STOREHOUSE_STRIPES[1]);
        }
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    /**
     * The panel counts as open while the group is visible, which includes a fade-out until its
     * first tween completes.
     */
    public boolean isActive() {
        return group.isVisible();
    }

    public boolean isStoreCarActive() {
        return isStoreCarActive;
    }

    /**
     * Sets efficiencyStepIndex to the last step, scanning from the start, whose value divided by 4
     * (with 25 counted as 24) is below the level, and stops at the first step not passed. With
     * steps 0, 40 and 100, level 11 passes 0 and 10 but not 24, giving index 1, while level 25
     * passes all three, giving index 2.
     */
    private void determineEfficiencyStep() {
        int[] efficiencySteps = storehouse.getBuilding().getTree().getBuildingEfficiencyStep();
        if (level >= (efficiencySteps[efficiencyStepIndex + 1 % efficiencySteps.length - 1] / 4)) {
            for (int i = 0; i < efficiencySteps.length; i++) {
                if (level > (efficiencySteps[i] / 4 == 25 ? 24 : efficiencySteps[i] / 4)) {
                    efficiencyStepIndex = i;
                } else {
                    break;
                }
            }
        }
    }

    private void sellPackages(boolean isAutoSell) {
        // A sale needs no car out and a positive stock; the car is placed at the world's left edge
        // at y 199 and told whether the sale is automatic.
        if (!isStoreCarActive && packageInformation.getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) > 0) {
            ActorStoreCar car = new ActorStoreCar(Assets.getApplicationMain().getWorldBuilder().getLeftWorldX(), 199, storehouse, isAutoSell);
            car.init();

            // Lets a global camera-focus cancel reach the car.
            GlobalEvents.instance().getCancelCameraFocusEvent().addListener(car::cancelCameraFocus);
            // Set before the car is handed to the storehouse, so the sell button switches to
            // in-progress text at once and act cannot start a second sale.
            setStoreCar(true);
            storehouse.setCar(car);

            //achievements
            if (!isAutoSell) {
                // Only manual sales post the seller achievement events.
                EventAchievementUnlocked achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.EARLY_SELLER);
                EventBus.getDefault().post(achievementEvent);
                achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PRO_SELLER);
                EventBus.getDefault().post(achievementEvent);
                achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.EXPERT_SELLER);
                EventBus.getDefault().post(achievementEvent);
            }

            // Moves the tutorial on when its sell tip is showing.
            hideSellPackagesTip(car);
        }
    }

    /**
     * Removes up to sellAmount from stock and returns what was removed; with 8 in stock and 10
     * asked, it returns 8 and leaves 0. Both paths go through setCurrentCapacity, so the labels
     * and sell button refresh.
     */
    public BigDecimal getDonePackages(BigDecimal sellAmount) {
        BigDecimal amountSold;
        if (packageInformation.getCurrentCapacity().compareTo(sellAmount) >= 0) {
            setCurrentCapacity(packageInformation.getCurrentCapacity().subtract(sellAmount));
            amountSold = sellAmount;
        } else {
            amountSold = packageInformation.getCurrentCapacity();
            setCurrentCapacity(BIG_DECIMAL_ZERO);
        }
        return amountSold;
    }

    /**
     * Treats amount as a rate per second: the allowed load is amount × seconds since the last
     * positive load, capped by free capacity, so amount 2 with 1.5 s elapsed and 2 free returns 2.
     * The timer resets only when a positive load was allowed, then this frame's delta is added, so
     * calls that allow nothing let time keep building up.
     */
    public BigDecimal getAvailableLoadAmount(BigDecimal amount) {
        BigDecimal freeCapacity = packageInformation.getMaxCapacity().subtract(packageInformation.getCurrentCapacity());
        BigDecimal maxLoadAmount = amount.multiply(BigDecimal.valueOf(timeFromLastTakenProduct));
        if (maxLoadAmount.compareTo(BIG_DECIMAL_ZERO) > 0) {
            timeFromLastTakenProduct = 0;
        }
        timeFromLastTakenProduct += Gdx.graphics.getDeltaTime();

        return freeCapacity.compareTo(maxLoadAmount) > 0 ? maxLoadAmount : freeCapacity;
    }

    public boolean isEmpty() {
        return (getPackageInformation().getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) == 0);
    }

    public void showAutoSellMenu() {
        // Owners get the settings dialog, seeded with the trigger as a percentage (0.5 becomes
        // 50), the on/off state and 5% of max capacity; its checkbox and slider events write
        // straight back to this panel.
        if (isAutoSellBought) {
            SetAutoSellDialog dialog = new SetAutoSellDialog((int) (autoSellTrigger * 100f), isAutoSellActive, packageInformation.getMaxCapacity().multiply(BIG_DECIMAL_FIVE_PERCENT));
            dialog.getOnCheckBoxCheckEvent().addListener(() -> setAutoSellActive(true));
            dialog.getOnCheckBoxUncheckEvent().addListener(() -> setAutoSellActive(false));
            dialog.getOnSliderValueChangedEvent().addListener(() -> autoSellTrigger = dialog.getValue() / 100f);
            dialog.show();
        } else {
            // Otherwise the purchase dialog calls buyAutoSell when the purchase succeeds.
            new BuyAutoSellDialog(playerStats, this::buyAutoSell, storehouse.getBuilding().getNumber()).show();
        }
    }

    /**
     * Once auto-sell is marked bought and on, reopening the menu takes the settings branch.
     */
    private void buyAutoSell() {
        setAutoSellBought(true);
        setAutoSellActive(true);
        showAutoSellMenu();
    }

    public boolean isAutoSellBought() {
        return isAutoSellBought;
    }

    public void setAutoSellBought(boolean autoSellBought) {
        isAutoSellBought = autoSellBought;
    }

    public boolean isAutoSellActive() {
        return isAutoSellActive;
    }

    /**
     * Changes the flag and the button texture both on this panel and on the storehouse in the
     * world, so the two always show the same state.
     */
    public void setAutoSellActive(boolean isActive) {
        isAutoSellActive = isActive;
        if (isActive) {
            actorButtonAutoSell.setTexturePath("ui/storehouse/button_auto_sell_active.png");
            storehouse.getAutoSellButton().setTexturePath("ui/storehouse/button_auto_sell_active.png");
        } else {
            actorButtonAutoSell.setTexturePath("ui/storehouse/button_auto_sell.png");
            storehouse.getAutoSellButton().setTexturePath("ui/storehouse/button_auto_sell.png");
        }
    }

    public float getAutoSellTrigger() {
        return autoSellTrigger;
    }

    public void setAutoSellTrigger(float autoSellTrigger) {
        this.autoSellTrigger = autoSellTrigger;
    }

    public int getAutoSellActivationLevel() {
        return autoSellActivationLevel;
    }

    private void logUpgradeEvents(int targetLevel, boolean wasAutoSellBought) {
        //max level
        if (targetLevel == maxLevel) {
            //achievement
            GeneralTools.checkAllLevels();
            // Storage achievements are tied to buildings 0, 4, 9 and 14 reaching max level; other
            // building numbers post none.
            int buildingNumber = storehouse.getBuilding().getNumber();
            if (buildingNumber == 0) {
                EventAchievementUnlocked achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_BEGINNER);
                EventBus.getDefault().post(achievementEvent);
            } else if (buildingNumber == 4) {
                EventAchievementUnlocked achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_DEVELOPER);
                EventBus.getDefault().post(achievementEvent);
            } else if (buildingNumber == 9) {
                EventAchievementUnlocked achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_COMPETITOR);
                EventBus.getDefault().post(achievementEvent);
            } else if (buildingNumber == 14) {
                EventAchievementUnlocked achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_EXPERT);
                EventBus.getDefault().post(achievementEvent);
            }
            //fabric
            buildingNumber += 1;
            // Analytics use 1-based house numbers, grouped by whether the building number is below
            // 10.
            if (storehouse.getBuilding().getNumber() < 10) {
                EventBus.getDefault().post(new FabricEvent("Max_storehouse: 1-10", "number", "house_" + buildingNumber));
            } else {
                EventBus.getDefault().post(new FabricEvent("Max_storehouse: 11-20", "number", "house_" + buildingNumber));
            }
        }
        //level
        if (targetLevel > 1) {
            // Level analytics are posted for every upgrade past level 1, together with the 1-based
            // building number.
            EventGrabberEvent grabberEvent = new EventGrabberEvent("level", "storehouse", Assets.getMainData());
            grabberEvent.setAppEventIntegerValue(targetLevel);
            grabberEvent.setAppEventLongValue(storehouse.getBuilding().getNumber() + 1L);
            EventBus.getDefault().post(grabberEvent);
        }
        //achievements
        if (targetLevel >= autoSellActivationLevel && !wasAutoSellBought) {
            // Runs only on the upgrade that granted auto-sell. setLevel has already switched this
            // storehouse on, so the count of storehouses with auto-sell active includes it: ten or
            // more posts the pro event, and exactly twenty also posts the super event.
            EventAchievementUnlocked event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.JUNIOR_AUTO_SELLER);
            EventBus.getDefault().post(event);

            int autoSellCount = 0;
            for (ActorStorehouse actorStorehouse : Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse()) {
                if (actorStorehouse.getTree().isAutoSellActive) {
                    autoSellCount = autoSellCount + 1;
                }
            }

            if (autoSellCount >= 10) {
                event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PRO_AUTO_SELLER);
                EventBus.getDefault().post(event);
            }
            if (autoSellCount == 20) {
                event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.SUPER_AUTO_SELLER);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * When the panel is visible, it does a full refresh and enables the upgrade button if cash
     * covers the single next level; when hidden, only the world level button gets the affordable
     * count.
     */
    private void onMoneyChanged() {
        if (group.isVisible()) {
            updateDialogInfo();
            if (playerStats.getCash().getAmount().compareTo(getUpgradeCostOnLevel(this.level)) >= 0) {
                actorButtonWithTextUpgrade.setWorking(true);
            } else {
                actorButtonWithTextUpgrade.setWorking(false);
            }
        } else {
            storehouse.updateButtonLevel(getPossibleUpgradeLevelCount(this.level, playerStats.getCash().getAmount()));
        }
    }

    /**
     * Enables the VIP button only when VIP cash covers the one-level VIP price.
     */
    private void onVipMoneyChanged() {
        if (playerStats.getVipCash().getAmount() >= getUpgradeCostVip()) {
            actorButtonWithTextUpgradeVip.setWorking(true);
        } else {
            actorButtonWithTextUpgradeVip.setWorking(false);
        }
    }

    /**
     * Tutorial entry point: opens the panel, points a tip at the sell button and hides the close
     * button until a sale is made.
     */
    public void showSellPackagesTip() {
        show();
        sellPackagesTip = new TutorialTip(actorButtonSell, Assets.getLang().get("tutorialSellPackagesTip"), true);
        sellPackagesTip.show(1);
        actorButtonClose.setVisible(false);
    }

    /**
     * Called on each sale; when the tip is showing, it clears the tip, restores the close button,
     * closes the panel and hands the tutorial to the new car by focusing the camera on it and
     * showing its tip.
     */
    private void hideSellPackagesTip(ActorStoreCar car) {
        if (sellPackagesTip != null) {
            sellPackagesTip.hide();
            sellPackagesTip = null;
            actorButtonClose.setVisible(true);
            hide();
            car.focusCamera();
            car.showStoreCarTip();
        }
    }
}
