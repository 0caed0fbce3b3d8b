/*
 * Runs one storekeeper's upgrade panel and holds that storekeeper's loading state: level, carried
 * packages, load speed and money per second. The constructor reads tuning values shared by every
 * instance, and init builds the panel widgets into a group on the UI stage. init must run before
 * setLevel, because setLevel touches those widgets while it recomputes capacity and loadSpeed from
 * the building's tree. Players pay cash for one, ten or as many levels as they can afford, or VIP
 * cash for one level. getPackagesFromBuilding moves packages in and givePackageToStorehouseExtra
 * moves them out, paced by loadSpeed and frame time.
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
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogInfo;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.ui.token.LocalTokenInventoryDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

/**
 * The actor draws only the panel background. It sits inside group with its widgets, so the panel
 * counts as open or closed by group's visibility, not this actor's.
 */
public class ActorStorekeeperTree extends Actor implements Const {

    private String debugTag = getClass().getName();

    /**
     * Static tuning values shared by every storekeeper panel. The first constructor call fills
     * them from prefs, and later instances reuse them.
     */
    private static int maxLevel;
    private static float loadTime;
    private static float storekeeperUpgradePriceMultiplier;
    private static int buildingLevelMultiplier;

    /**
     * efficiencyStepIndex indexes the building tree's efficiency step array;
     * determineEfficiencyStep moves it forward as level grows.
     */
    private int level, efficiencyStepIndex;
    /**
     * loadSpeed stays null until setLevel runs, so the loading methods need a prior setLevel call.
     */
    private BigDecimal loadSpeed;
    /**
     * Seconds of frame time gathered since packages were last taken, reset in
     * getAvailableLoadAmount.
     */
    private float timeFromLastTakenProduct;
    private PackageInformation packageInformation;
    private PlayerStats playerStats;

    private ActorDialogInfo actorDialogInfoLevel;
    private ActorProgressBar actorProgressBarLevel;
    private ActorText actorTextNextBonus;
    private ActorDialogInfo actorDialogInfoCapacity;
    private ActorDialogInfo actorDialogInfoEfficiency;
    private ActorButton actorButtonClose;
    /**
     * Static, so it holds the dialog most recently opened from any storekeeper panel.
     */
    public static LocalTokenInventoryDialog localTokenInventoryDialog;
    private ActorButtonToggle actorButtonToggle;
    private ActorButtonWithText actorButtonWithTextUpgrade;
    private ActorButtonWithText actorButtonWithTextUpgradeVip;
    /**
     * Besides holding the button label, a non-null value marks the shared static tuning values as
     * already loaded.
     */
    private static String buttonUpgradeText;

    /**
     * Static, so every storekeeper panel opens with the same 1 / 10 / max choice the player last
     * picked.
     */
    private static ActorButtonToggle.ButtonPos currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_1;

    private ActorStorekeeper storekeeper;

    /**
     * The group holds the dimming background, this actor and all widgets, so one visibility flag
     * and one fade cover the whole panel.
     */
    private Group group = new Group();
    private TutorialTip returnToStorehouseTip;

    public ActorStorekeeperTree(final ActorStorekeeper storekeeper, PlayerStats playerStats) {
        this.storekeeper = storekeeper;
        this.playerStats = playerStats;

        setBounds(360 - Assets.getTexture("ui/building/background.png").getWidth() / 2.0F, 128,
                Assets.getTexture("ui/building/background.png").getWidth(),
                Assets.getTexture("ui/building/background.png").getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Both listeners stay registered for the life of the object; onMoneyChanged ignores
        // changes while the panel is hidden.
        playerStats.getCash().getOnMoneyChanged().addListener(this::onMoneyChanged);
        playerStats.getVipCash().getOnMoneyChanged().addListener(this::onVipMoneyChanged);

        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        // Only the first instance reaches this block. Defaults apply when prefs lacks a key, for
        // example a maxLevel of 50 and a loadTime of 10 seconds.
        if (buttonUpgradeText == null) {
            maxLevel = prefs.getInteger("storekeeper_max_level", 50);
            loadTime = prefs.getFloat("storekeeper_load_time", 10);
            buildingLevelMultiplier = prefs.getInteger("building_level_multiplier", 4);
            storekeeperUpgradePriceMultiplier = prefs.getFloat("storekeeper_upgrade_price_multiplier", 0.75f);
            buttonUpgradeText = Assets.getLang().get("buttonUpgrade");
        }

        // A fresh package record that setPackageInformation may replace later; maxCapacity stays
        // unset until setLevel or a capacity setter runs.
        packageInformation = new PackageInformation();
    }

    /**
     * Builds every widget top-down by stepping indentY down from fixed offsets above the panel's
     * y. Call it once before setLevel, show or hide, since those use the fields it fills.
     */
    public void init() {
        // Full-screen dimming layer whose tap closes the panel; it goes in first so it draws
        // beneath everything else in the group.
        ActorActiveBackground activeBackground = new ActorActiveBackground("background_black_40.png", 0, 0,
                WIDTH, HEIGHT, this::hide);
        group.addActor(activeBackground);

        // The group is added to the UI stage here, so the panel joins the stage once per init
        // call.
        group.addActor(this);
        Assets.getApplicationMain().getStageUI().addActor(group);

        float indentY, indentX;
        indentY = getY() + 554;
        ActorText actorTextName = new ActorText(0, indentY, WIDTH, 35,
                Assets.getLang().format("storekeeperName", storekeeper.getBuilding().getNumber() + 1).toUpperCase()
                , Fonts.instance().getCambriaBoldFont50(), Align.center),
        actorTextCapacity, actorTextEfficiency;
        actorTextName.setTouchable(Touchable.disabled);
        group.addActor(actorTextName);

        indentY -= 44;
        ActorText actorTextLevel = new ActorText(0, indentY, WIDTH, 30,
                Assets.getLang().get("level").toUpperCase(), Fonts.instance().getCalibriBoldFont30(),
                Align.center);
        actorTextLevel.setTouchable(Touchable.disabled);
        group.addActor(actorTextLevel);

        indentY -= 40;
        actorDialogInfoLevel = new ActorDialogInfo(0, indentY, "", "", true);
        group.addActor(actorDialogInfoLevel);

        indentY -= 53;
        actorProgressBarLevel = new ActorProgressBar("ui/progress_bar_level_background.png",
                "ui/progress_bar_level.png", 360
                - Assets.getTexture("ui/progress_bar_level_background.png").getWidth() / 2.0F,
                indentY);
        group.addActor(actorProgressBarLevel);

        actorTextNextBonus = new ActorText(actorProgressBarLevel.getX(),
                actorProgressBarLevel.getY() + actorProgressBarLevel.getHeight() / 4,
                actorProgressBarLevel.getWidth() - 30,
                actorProgressBarLevel.getHeight(), Assets.getLang().get("nextBonus").toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(),
                Align.right);
        group.addActor(actorTextNextBonus);

        indentX = getX() + 50;
        indentY = getY() + 347;
        actorTextCapacity = new ActorText(indentX, indentY, getWidth(), 30,
                Assets.getLang().get("capacity").toUpperCase(), Fonts.instance().getCalibriBoldFont30(),
                Align.left);
        actorTextCapacity.setTouchable(Touchable.disabled);
        group.addActor(actorTextCapacity);

        indentY -= 35;
        actorDialogInfoCapacity = new ActorDialogInfo(indentX, indentY, "", "", false);
        group.addActor(actorDialogInfoCapacity);

        indentY -= 56;
        actorTextEfficiency = new ActorText(indentX, indentY, getWidth(), 30,
                Assets.getLang().get("efficiency").toUpperCase(), Fonts.instance().getCalibriBoldFont30(),
                Align.left);
        actorTextEfficiency.setTouchable(Touchable.disabled);
        group.addActor(actorTextEfficiency);

        indentY -= 36;
        actorDialogInfoEfficiency = new ActorDialogInfo(indentX, indentY, "", "", false);
        group.addActor(actorDialogInfoEfficiency);

        indentY = getY() + 75;
        indentX = getX() + 70;
        // The action runs only after the fade-out finishes, so the storehouse panel opens after
        // this one is gone.
        ActorButton actorButtonStorehouse = new ActorButton("ui/button_storehouse.png",
                indentX, indentY, () -> hide(() -> {
            storekeeper.getStorehouse().setCameraToCenter();
            storekeeper.getStorehouse().getTree().show();
        }));
        group.addActor(actorButtonStorehouse);

        indentX += 120;
        ActorButton actorButtonBuilding = new ActorButton("ui/button_building.png", indentX, indentY,
                () -> hide(() -> {
                    storekeeper.getBuilding().setCameraToCenter();
                    storekeeper.getBuilding().getTree().show();
                }));
        group.addActor(actorButtonBuilding);

        indentX += 120;
        // Cycles POS_1 → POS_10 → POS_MAX → POS_1 and refreshes the labels at once, since the
        // target level and cost depend on the choice.
        actorButtonToggle = new ActorButtonToggle(indentX, indentY, () -> {
            if (ActorButtonToggle.ButtonPos.POS_1.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_10;
            } else if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_MAX;
            } else if (ActorButtonToggle.ButtonPos.POS_MAX.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_1;
            }
            updateDialogInfo();
        });
        group.addActor(actorButtonToggle);

        indentX += 120;
        ActorButton actorButtonTokens = new ActorButton("ui/button_booster.png", indentX, indentY,
                this::showTokenDialog);
        group.addActor(actorButtonTokens);

        indentY = getY() - 32;
        indentX = getX() + 30;
        actorButtonWithTextUpgrade = new ActorButtonWithText("ui/button_upgrade.png", indentX, indentY,
                this::upgrade);
        actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontWhite28());
        group.addActor(actorButtonWithTextUpgrade);

        indentX += 270;
        actorButtonWithTextUpgradeVip = new ActorButtonWithText("ui/button_upgrade_vip.png", indentX, indentY,
                this::upgradeVip);
        actorButtonWithTextUpgradeVip.setFont(Fonts.instance().getCalibriBoldFontWhite28());
        group.addActor(actorButtonWithTextUpgradeVip);

        indentY = getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2.0F;
        indentX = getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2.0F;
        // The visibility check keeps taps on a hidden button from starting another fade.
        actorButtonClose = new ActorButton("ui/button_exit.png", indentX, indentY,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(), () -> {
            if (actorButtonClose.isVisible()) {
                hide();
            }
        });
        group.addActor(actorButtonClose);

        // Starts the panel in the closed state: the fade runs while group is still visible, so its
        // callback hides the group.
        hide();

        new LocalTokenInventoryDialog(playerStats,
                "local_storekeeper_tokens",
                "json/localStorekeeperTokens.json",
                Assets.getLang().format("storekeeperName", storekeeper.getBuilding().getNumber() + 1).toUpperCase(),
                storekeeper.getBuilding().getStateMachine().getCurrentStateId(),
                storekeeper.getBuilding().getNumber());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        if (color.a < 1) {
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        }
        batch.draw(Assets.getTexture("ui/building/background.png"),
                getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                0, 0, Assets.getTexture("ui/building/background.png").getWidth(),
                Assets.getTexture("ui/building/background.png").getHeight(),
                false, false);
        if (color.a < 1) batch.setColor(color.r, color.g, color.b, 1f);
    }

    public void show() {
        // The panel stays closed until the tutorial is finished.
        if (!playerStats.getTutorialManager().isTutorialFinished()) {
            return;
        }

        actorButtonToggle.updateTexture(currentToggleButtonPos);
        actorButtonToggle.setButtonPos(currentToggleButtonPos);

        // The group must be visible before the money refreshes, because onMoneyChanged skips all
        // work while it is hidden.
        group.setVisible(true);
        onMoneyChanged();
        onVipMoneyChanged();

        for (Actor actor : group.getChildren()) {
            // Each child fades on its own timeline from alpha 0 to 1 over 0.25 seconds with
            // ease-out.
            Timeline.createSequence().push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(0))
                    .beginParallel()
                    .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(1))
                    .start(Assets.getTweenManager());
        }
    }

    public void hide() {
        hide(() -> {
        });
    }

    /**
     * Runs action once after the fade. If the group is already hidden when this is called, no
     * callback finds it visible, so action never runs.
     */
    public void hide(final ActionInterface action) {
        for (Actor actor : group.getChildren()) {
            Timeline.createSequence().push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(1))
                    .beginParallel()
                    .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(0))
                    .setCallback((type, source) -> {
                        // Every child's tween ends here; only the first one, while the group is
                        // still visible, hides it and starts the action.
                        if (group.isVisible()) {
                            group.setVisible(false);
                            action.startAction();
                        }
                    })
                    .start(Assets.getTweenManager());
        }
    }

    public boolean isActive() {
        return group.isVisible();
    }

    /**
     * Opens a new token dialog each time, keeps it in the static field and closes this panel
     * without a follow-up action.
     */
    private void showTokenDialog() {
        localTokenInventoryDialog = new LocalTokenInventoryDialog(playerStats,
                "local_storekeeper_tokens",
                "json/localStorekeeperTokens.json",
                Assets.getLang().format("storekeeperName", storekeeper.getBuilding().getNumber() + 1).toUpperCase(),
                storekeeper.getBuilding().getStateMachine().getCurrentStateId(),
                storekeeper.getBuilding().getNumber());
        localTokenInventoryDialog.show();
        this.hide();
    }

    /**
     * Buys as many levels as the toggle and current cash allow. The cash check repeats the
     * affordability test on the summed cost before changing the level.
     */
    private void upgrade() {
        int possibleLevelCount = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());
        int nextLevel = getTargetLevel(possibleLevelCount);
        // Sums per-level costs from the current level up to nextLevel - 1. Example: level 5 and
        // nextLevel 8 add the costs for levels 5, 6 and 7.
        BigDecimal cost = getUpgradeCostToLevel(nextLevel - 1);
        if (playerStats.getCash().getAmount().compareTo(cost) >= 0) {
            setLevel(nextLevel);
            logUpgradeEvents(nextLevel);

            playerStats.getCash().subAmount(cost);
        }
    }

    private void upgradeVip() {
        // Always buys exactly one level. If VIP cash is short, the buy-VIP-cash dialog opens and
        // the panel closes.
        int cost = getUpgradeCostVip();
        if (playerStats.getVipCash().getAmount() >= cost) {
            int nextLevel = level + 1;
            setLevel(nextLevel);
            logUpgradeEvents(nextLevel);

            playerStats.getVipCash().subAmount(cost);
            // The VIP listener only toggles the VIP button, so this call refreshes the regular
            // button and labels for the new level.
            onMoneyChanged();
        } else {
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
        }
    }

    public int getLevel() {
        return level;
    }

    /**
     * Ignores levels above maxLevel. Reaching maxLevel hides both upgrade buttons and the
     * next-value hints, and switches the bar to its complete texture.
     */
    public void setLevel(int level) {
        if (level > maxLevel) {
            return;
        } else if (level == maxLevel) {
            actorButtonWithTextUpgrade.setVisible(false);
            actorButtonWithTextUpgradeVip.setVisible(false);
            actorDialogInfoLevel.setNextValueVisible(false);
            actorDialogInfoCapacity.setNextValueVisible(false);
            actorDialogInfoEfficiency.setNextValueVisible(false);
            actorTextNextBonus.setVisible(false);
            actorProgressBarLevel.setBarTexture("ui/progress_bar_level_complete.png");
        }
        this.level = level;

        determineEfficiencyStep();

        // Overwrites any boosted maximum from efficiencyBoostEnable or setMoreCapacity with the
        // plain value for this level.
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));
        // Example: a capacity of 400 with loadTime 10 gives 40 per second, rounded HALF_DOWN at
        // the capacity's scale.
        loadSpeed = packageInformation.getMaxCapacity().divide(BigDecimal.valueOf(loadTime), RoundingMode.HALF_DOWN);

        updateDialogInfo();
        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
    }

    /**
     * Recomputes the target level from current cash and toggle, then fills every label, the
     * progress bar and both button texts from it.
     */
    private void updateDialogInfo() {
        int possibleLevelCount = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());
        int nextLevel = getTargetLevel(possibleLevelCount);

        Assets.clearStringBuilder();
        // The increment shows 1 when the target equals the current level, as it does with POS_10
        // and no affordable level.
        actorDialogInfoLevel.setValues(Assets.getStringBuilder().append(level).append("/").append(maxLevel).toString(),
                String.valueOf((nextLevel - level) == 0 ? 1 : nextLevel - level));

        // Steps to the next threshold unless the index is already the last one.
        int nextIndex = efficiencyStepIndex;
        if (nextIndex < storekeeper.getBuilding().getTree().getBuildingEfficiencyStep().length - 1) {
            nextIndex += 1;
        }

        // Thresholds are divided by 4 and offset by 1. Example: a next entry of 40 and a previous
        // one of 20 give nextStep 11 and currentStep 6, so at level 8 the bar shows (8-6)/(11-6) =
        // 0.4.
        int nextStep = storekeeper.getBuilding().getTree().getBuildingEfficiencyStep()[nextIndex] / 4 + 1;
        int currentStep = storekeeper.getBuilding().getTree().getBuildingEfficiencyStep()[nextIndex - 1];

        nextStep = nextStep > 50 ? 50 : nextStep;
        nextStep = nextStep == 26 ? 25 : nextStep;
        currentStep = currentStep > 4 ? currentStep / 4 + 1 : currentStep;
        currentStep = currentStep == 26 ? 25 : currentStep;
        actorProgressBarLevel.setProgress((float) (level - currentStep) / (nextStep - currentStep));

        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setValues(Assets.getStringBuilder()
                .append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/")
                .append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString(),
                GeneralTools.getValueString(getMaxCapacityOnLevel(nextLevel)
                        .subtract(packageInformation.getMaxCapacity())));
        actorDialogInfoEfficiency.setCurrentValue(GeneralTools.getValueString(getEfficiencyPerSecond()));
        actorDialogInfoEfficiency.setNextValue(GeneralTools.getValueString(getEfficiencyPerSecondOnLevel(nextLevel)
                .subtract(getEfficiencyPerSecond())), true);

        // The shared string builder must be cleared before each use, or text from the last label
        // would be prepended.
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(buttonUpgradeText)
                .append(GeneralTools.getValueString(getUpgradeCostToLevel(nextLevel - 1)));
        actorButtonWithTextUpgrade.setStringToDraw(Assets.getStringBuilder().toString());

        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(buttonUpgradeText).append(GeneralTools.getValueString(getUpgradeCostVip()));
        actorButtonWithTextUpgradeVip.setStringToDraw(Assets.getStringBuilder().toString());
    }

    /**
     * POS_10 adds 10 when at least 10 levels are affordable, otherwise the affordable count, which
     * may be 0. POS_MAX adds the count when it is non-zero. Every other case adds 1. Example:
     * POS_MAX with 3 affordable goes from level 12 to 15.
     */
    private int getTargetLevel(int possibleLevelCount) {
        int nextLevel = level;
        if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleLevelCount >= 10) {
            nextLevel += 10;
        } else if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos)
                || ActorButtonToggle.ButtonPos.POS_MAX.equals(currentToggleButtonPos) && possibleLevelCount != 0) {
            nextLevel += possibleLevelCount;
        } else nextLevel += 1;
        return nextLevel;
    }

    /**
     * Counts, recursively, how many successive levels the amount can pay for, subtracting each
     * level's cost before the next. getUpgradeCostOnLevel(0) is BIG_DECIMAL_ZERO, so level 0 is
     * always affordable.
     */
    private int getPossibleUpgradeLevelCount(int level, BigDecimal amount) {
        int possibleLevels;
        BigDecimal cost = getUpgradeCostOnLevel(level);
        if (!(amount.compareTo(cost) >= 0 && level != maxLevel)) {
            possibleLevels = 0;
        } else {
            possibleLevels = 1 + getPossibleUpgradeLevelCount(level + 1, amount.subtract(cost));
        }
        // Example: at level 48 of 50 with ample cash, level 50 yields 0, 49 yields 1 and 48 yields
        // 2. A total that passes maxLevel falls back to 0.
        return level + possibleLevels > maxLevel ? 0 : possibleLevels;
    }

    /**
     * A storekeeper level maps to building level level * buildingLevelMultiplier. Example: level 3
     * with the default 4 prices building level 12, then scales by the price multiplier and the
     * token's cost boost.
     */
    private BigDecimal getUpgradeCostOnLevel(int level) {
        return level > 0
                ? storekeeper.getBuilding().getTree().getRegularUpgradeCostOnLevel(level * buildingLevelMultiplier)
                .multiply(BigDecimal.valueOf(storekeeperUpgradePriceMultiplier))
                .multiply(BigDecimal.valueOf(storekeeper.getToken().getUpgradeCostBoost()))
                : BIG_DECIMAL_ZERO;
    }

    /**
     * Recurses down from nextLevel and stops below the current level. Any nextLevel under the
     * current level costs BIG_DECIMAL_ZERO.
     */
    private BigDecimal getUpgradeCostToLevel(int nextLevel) {
        return nextLevel >= level
                ? getUpgradeCostOnLevel(nextLevel).add(getUpgradeCostToLevel(nextLevel - 1))
                : BIG_DECIMAL_ZERO;
    }

    /**
     * Integer division rounds down, with a floor of 1. Example: building number 2 and step index 5
     * give (2 + 1 + 5) / 4 = 2.
     */
    private int getUpgradeCostVip() {
        int cost = (storekeeper.getBuilding().getNumber() + 1 +
                storekeeper.getBuilding().getTree().getEfficiencyStepIndexOnLevel(level * 4))
                / 4;
        return cost > 0 ? cost : 1;
    }

    /**
     * Closes this panel before moving the camera onto the storekeeper.
     */
    private void focusCameraOnStorekeeper() {
        hide();
        storekeeper.focusCamera();
    }

    public BigDecimal getEfficiencyPerSecond() {
        return getEfficiencyPerSecondOnLevel(level);
    }

    /**
     * Returns money per second as one full load's value divided by a round trip. A trip counts
     * loading time plus travel time, once each way.
     */
    private BigDecimal getEfficiencyPerSecondOnLevel(int level) {
        if (storekeeper.getBuilding() == null) {
            return BIG_DECIMAL_ZERO;
        }

        float buildingDeliveryTime = (storekeeper.getBuilding().getX()
                - Assets.getApplicationMain().getWorldBuilder().getStorekeeperStorehousePositionX())
                / storekeeper.getSpeed();
        // Multiplying by 1000 and dividing by 1000 cancel out, so the travel figure is just
        // distance / speed / 60.
        buildingDeliveryTime = buildingDeliveryTime * 1000 / 60 / 1000;
        float secondsForHalfCycle = getMaxLoadingTime() + buildingDeliveryTime;
        // Example: loadTime 10 and travel 5 give a 15-second half cycle and a 30-second cycle;
        // capacity 400 at price 2 gives 800 / 30.
        float secondsForCycle = secondsForHalfCycle * 2;

        return getMaxCapacityOnLevel(level).multiply(packageInformation.getPrice())
                .divide(BigDecimal.valueOf(secondsForCycle), RoundingMode.HALF_DOWN);
    }

    private void determineEfficiencyStep() {
        int[] buildingEfficiencyStep = storekeeper.getBuilding().getTree().getBuildingEfficiencyStep();
        // Since % binds before + and -, the index works out to efficiencyStepIndex itself whenever
        // the array holds more than one entry.
        if (level >= buildingEfficiencyStep[efficiencyStepIndex + 1 % buildingEfficiencyStep.length - 1] / 4) {
            // Moves the index to the last threshold the level has passed; a threshold worth 25
            // after dividing by 4 counts as 24.
            for (int i = 0; i < buildingEfficiencyStep.length; i++) {
                if (level > (buildingEfficiencyStep[i] / 4 == 25
                        ? 24 : buildingEfficiencyStep[i] / 4)) {
                    efficiencyStepIndex = i;
                } else break;
            }
        }
    }

    /**
     * Only the maximum changes: loadSpeed keeps its value from the last setLevel, and current
     * capacity may now exceed the maximum.
     */
    public void efficiencyBoostEnable() {
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level).multiply(BigDecimal.valueOf(storekeeper.getToken().getEfficiencyBoost())));
    }

    public void efficiencyBoostDisable() {
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));
    }

    /**
     * Stores the amount and refreshes the current/max capacity label at once, even while the panel
     * is hidden.
     */
    private void setCurrentCapacity(BigDecimal capacity) {
        packageInformation.setCurrentCapacity(capacity);
        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setCurrentValue(Assets.getStringBuilder()
                .append(GeneralTools.getValueString(packageInformation.getCurrentCapacity()))
                .append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity()))
                .toString());
    }

    /**
     * Capacity is the building's production at the scaled level times BIG_DECIMAL_FOUR.
     */
    private BigDecimal getMaxCapacityOnLevel(int level) {
        return storekeeper.getBuilding().getTree().getProductionOnLevel(level * buildingLevelMultiplier)
                .multiply(BIG_DECIMAL_FOUR);
    }

    public void setRegularCapacity() {
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));
    }

    /**
     * Like the token boost, this scales only the maximum and leaves loadSpeed unchanged.
     */
    public void setMoreCapacity(float multiplier) {
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level).multiply(BigDecimal.valueOf(multiplier)));
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }

    /**
     * Asks the building for up to the amount that loading time and free space allow, then adds
     * whatever the building returns.
     */
    public void getPackagesFromBuilding() {
        BigDecimal donePackages = storekeeper.getBuilding().getDonePackage(getAvailableLoadAmount());
        setCurrentCapacity(packageInformation.getCurrentCapacity().add(donePackages));
    }

    /**
     * Removes up to maxCount from this storekeeper. With less on hand, it hands over everything
     * and drops to BIG_DECIMAL_ZERO.
     */
    private BigDecimal getDonePackages(BigDecimal maxCount) {
        BigDecimal donePackages;
        if (packageInformation.getCurrentCapacity().compareTo(maxCount) >= 0) {
            donePackages = maxCount;
            setCurrentCapacity(packageInformation.getCurrentCapacity().subtract(donePackages));
        } else {
            donePackages = packageInformation.getCurrentCapacity();
            setCurrentCapacity(BIG_DECIMAL_ZERO);
        }

        return donePackages;
    }

    /**
     * The storehouse tree decides how much it accepts at this storekeeper's loadSpeed, and that
     * amount moves from here to there.
     */
    public void givePackageToStorehouseExtra() {
        BigDecimal donePackages = getDonePackages(storekeeper.getStorehouse().getTree().getAvailableLoadAmount(loadSpeed));
        storekeeper.getStorehouse().getTree()
                .setCurrentCapacity(storekeeper.getStorehouse().getTree().getPackageInformation().getCurrentCapacity()
                        .add(donePackages));
    }

    /**
     * Returns the smaller of free space and loadSpeed × gathered time. Example: 0.5 s at 40 per
     * second is 20, but free space of 15 returns 15.
     */
    private BigDecimal getAvailableLoadAmount() {
        BigDecimal availableSpace = packageInformation.getMaxCapacity().subtract(packageInformation.getCurrentCapacity());
        BigDecimal loadAmountByTime = loadSpeed.multiply(BigDecimal.valueOf(timeFromLastTakenProduct));
        if (loadAmountByTime.compareTo(BIG_DECIMAL_ZERO) > 0) {
            // The timer resets only when something could be loaded. Because the reset comes before
            // this frame's delta is added, that delta counts toward the next call.
            timeFromLastTakenProduct = 0;
        }
        timeFromLastTakenProduct += Gdx.graphics.getDeltaTime();
        return availableSpace.compareTo(loadAmountByTime) > 0
                ? loadAmountByTime
                : availableSpace;
    }

    public boolean isEmpty() {
        return packageInformation.getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) == 0;
    }

    /**
     * Needs exact equality, so a current amount above the maximum, such as after a boost ends,
     * does not count as full.
     */
    public boolean isFull() {
        return packageInformation.getCurrentCapacity().compareTo(packageInformation.getMaxCapacity()) == 0;
    }

    private float getMaxLoadingTime() {
        return loadTime;
    }

    public ActorBuilding getActorBuilding() {
        return storekeeper.getBuilding();
    }

    public ActorStorehouse getActorStorehouse() {
        return storekeeper.getStorehouse();
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    /**
     * Enables the regular button when cash covers the next single level, whatever the toggle
     * shows, and refreshes the labels, but only while the panel is open.
     */
    private void onMoneyChanged() {
        if (group.isVisible()) {
            if (playerStats.getCash().getAmount().compareTo(getUpgradeCostOnLevel(level)) >= 0) {
                actorButtonWithTextUpgrade.setWorking(true);
            } else {
                actorButtonWithTextUpgrade.setWorking(false);
            }
            updateDialogInfo();
        }
    }

    /**
     * Runs whether or not the panel is visible, unlike onMoneyChanged.
     */
    private void onVipMoneyChanged() {
        if (playerStats.getVipCash().getAmount() >= getUpgradeCostVip()) {
            actorButtonWithTextUpgradeVip.setWorking(true);
        } else {
            actorButtonWithTextUpgradeVip.setWorking(false);
        }
    }

    /**
     * Posts analytics for an upgrade: a max-level event when nextLevel hits maxLevel, and a level
     * event for any level above 1.
     */
    private void logUpgradeEvents(int nextLevel) {
        if (nextLevel == maxLevel) {
            GeneralTools.checkAllLevels();

            int storekeeperId = storekeeper.getBuilding().getNumber();
            // Max-level events are split into two groups by building number, and the event value
            // is the 1-based keeper number.
            if (storekeeperId < 10) {
                EventBus.getDefault().post(new FabricEvent("Max_storekeeper: 1-10", "number", "keeper_" + (storekeeperId + 1)));
            } else {
                EventBus.getDefault().post(new FabricEvent("Max_storekeeper: 11-20", "number", "keeper_" + (storekeeperId + 1)));
            }
        }

        if (nextLevel > 1) {
            EventGrabberEvent event = new EventGrabberEvent("level", "storekeeper", Assets.getMainData());
            event.setAppEventIntegerValue(nextLevel);
            event.setAppEventLongValue(storekeeper.getBuilding().getNumber() + 1L);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Clears the storekeeper, building and storehouse panels so only the tutorial tip shows over
     * the focused storekeeper.
     */
    public void showReturnToStorehouseTip() {
        focusCameraOnStorekeeper();
        storekeeper.getBuilding().getTree().hide();
        storekeeper.getStorehouse().getTree().hide();
        returnToStorehouseTip = new TutorialTip(storekeeper, Assets.getLang().get("tutorialReturnToStorehouseTip"), true);
        returnToStorehouseTip.show(0.8f);
    }

    /**
     * Does nothing unless a tip is showing. Otherwise it hands the tutorial on to the storehouse
     * selection tip after releasing the camera focus.
     */
    public void hideReturnToStorehouseTip() {
        if (returnToStorehouseTip != null) {
            returnToStorehouseTip.hide();
            returnToStorehouseTip = null;

            playerStats.getTutorialManager().setWaitedAfterLoad(true);
            storekeeper.cancelCameraFocus();
            storekeeper.getStorehouse().showSelectStorehouseTip();
        }
    }
}
