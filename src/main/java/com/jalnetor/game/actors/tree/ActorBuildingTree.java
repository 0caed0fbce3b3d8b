/*
 * Runs the upgrade panel for one building: it computes level-based upgrade costs, efficiency,
 * production and storage capacity, and shows them in a fading overlay group with upgrade, toggle
 * and navigation buttons. The constructor loads shared static tuning tables on first use and
 * registers money listeners. init() builds the actors and must run before setLevel, show or any
 * money change, because those write to the actors it creates. Each level change goes through
 * setLevel, which recomputes the cached efficiency, production and capacity and then refreshes the
 * texts through updateDialogInfo. Players buy levels with cash (cost summed over several levels)
 * or with VIP cash (one level at a time).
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
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonToggle;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogInfo;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.building.BuildingState;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.ui.AddVipCashDialog;
import com.jalnetor.game.ui.token.LocalTokenInventoryDialog;
import com.jalnetor.game.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorBuildingTree extends Actor implements Const {
    /**
     * CLASS
     */
    private static int[] buildingUpgradePriceOffset;
    /**
     * Cost of the step from level k to k+1 is this base raised to k plus the building's entry in
     * the price offset table; a higher offset makes every level of that building pricier.
     */
    private static float buildingUpgradePriceEquationBase;
    /**
     * Level thresholds, read as ascending; the index of the highest threshold reached picks the
     * efficiency multiplier column.
     */
    private static int[] buildingEfficiencyStep;
    private static BigDecimal[] buildingEfficiencyOffset;
    /**
     * Indexed as [building number][efficiency step index].
     */
    private static BigDecimal[][] buildingEfficiencyMultiplier;
    private static int maxLevel;
    private static String buttonUpgradeText;
    private static BigDecimal capacityMultiplier;
    /**
     * Static, so the 1/10/max choice is shared by every building panel and kept between openings.
     */
    private static ActorButtonToggle.ButtonPos currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_1;
    /**
     * Holds the token dialog most recently opened from any building panel.
     */
    public static LocalTokenInventoryDialog localTokenInventoryDialog;

    /**
     * MEMBERS
     */
    private String debugTag = this.getClass().getName();
    private ActorDialogInfo actorDialogInfoLevel;
    private ActorDialogInfo actorDialogInfoCapacity;
    private ActorDialogInfo actorDialogInfoEfficiency;
    private ActorProgressBar actorProgressBarLevel;
    private ActorText actorTextNextBonus;
    private ActorButtonWithText actorButtonWithTextUpgrade;
    private ActorButtonWithText actorButtonWithTextUpgradeVip;
    private ActorButton actorButtonClose;
    private ActorButtonToggle actorButtonToggle;

    /**
     * The building whose number selects the row in every static table.
     */
    private ActorBuilding building;
    private Group group;
    private PlayerStats playerStats;
    private PackageInformation packageInformation;
    /**
     * Current level, 0 until setLevel is first called.
     */
    private int level;
    /**
     * Index of the highest efficiency threshold reached; determineEfficiencyStep only moves it
     * forward.
     */
    private int efficiencyStepIndex;
    /**
     * Stays null until the first setLevel; getEfficiencyPerSecond returns zero while it is null.
     */
    private BigDecimal currentEfficiencyPerMinute;
    private BigDecimal currentProductionCount;
    private float productionTime;
    private BigDecimal productionPercentage;
    /**
     * Set from outside and cleared only by finishBuilding; this class does not count it down.
     */
    private float timeToFinishBuilding;

    public ActorBuildingTree(ActorBuilding building, final PlayerStats playerStats) {
        this.group = new Group();
        this.building = building;
        this.playerStats = playerStats;
        // Centres the panel horizontally on x = 360 using the background texture's size, with its
        // bottom at y = 128.
        this.setBounds(360 - Assets.getTexture("ui/building/background.png").getWidth() / 2f, 128, Assets.getTexture("ui/building/background.png").getWidth(), Assets.getTexture("ui/building/background.png").getHeight());
        this.setOrigin(getWidth() / 2, getHeight() / 2);
        // Cash changes refresh the regular upgrade state and VIP cash changes refresh the VIP
        // button; both listeners live as long as the player stats do.
        playerStats.getCash().getOnMoneyChanged().addListener(() -> onMoneyChanged());
        playerStats.getVipCash().getOnMoneyChanged().addListener(() -> onVipMoneyChanged());

        this.addListener(new ActorGestureListener() {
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

        // The tables are static, so only the first instance constructed loads them; later
        // instances reuse the same values.
        if (buildingUpgradePriceOffset == null) {
            maxLevel = prefs.getInteger("building_max_level", 200);
            buildingUpgradePriceEquationBase = prefs.getFloat("building_upgrade_price_base", 1.1f);
            // Tables come from preferences first; if parsing any of them throws, all four are
            // reloaded from the bundled JSON files.
            try {
                buildingUpgradePriceOffset = Utils.stringToIntArray(prefs.getString("building_upgrade_price_offset"));
                buildingEfficiencyStep = Utils.stringToIntArray(prefs.getString("building_efficiency_step"));
                buildingEfficiencyOffset = Utils.stringToBigDecimalArray(prefs.getString("building_efficiency_offset"));
                buildingEfficiencyMultiplier = Utils.stringTo2dBigDecimalArray(prefs.getString("building_efficiency_multiplier"));
            } catch (Exception e) {
                String buildingUpgradePriceOffset = Gdx.files.internal("json/buildingUpgradePriceOffset.json").readString();
                String buildingEfficiencyStep = Gdx.files.internal("json/buildingEfficiencyStep.json").readString();
                String buildingEfficiencyOffset = Gdx.files.internal("json/buildingEfficiencyOffset.json").readString();
                String buildingEfficiencyMultiplier = Gdx.files.internal("json/buildingEfficiencyMultiplier.json").readString();

                // Two characters are cut from the end of each file's text before parsing.
                ActorBuildingTree.buildingUpgradePriceOffset = Utils.stringToIntArray(buildingUpgradePriceOffset.substring(0, buildingUpgradePriceOffset.length() - 2));
                ActorBuildingTree.buildingEfficiencyStep = Utils.stringToIntArray(buildingEfficiencyStep.substring(0, buildingEfficiencyStep.length() - 2));
                ActorBuildingTree.buildingEfficiencyOffset = Utils.stringToBigDecimalArray(buildingEfficiencyOffset.substring(0, buildingEfficiencyOffset.length() - 2));
                ActorBuildingTree.buildingEfficiencyMultiplier = Utils.stringTo2dBigDecimalArray(buildingEfficiencyMultiplier.substring(0, buildingEfficiencyMultiplier.length() - 2));
            }
            buttonUpgradeText = Assets.getLang().get("buttonUpgrade");
            // Storage holds twelve production cycles: max capacity is the rounded per-cycle
            // production times this value.
            capacityMultiplier = new BigDecimal("12");
        }
        packageInformation = new PackageInformation();
        // Production cycle time grows linearly with the building number; for building 0 it is
        // ((0*720 + 900)/400*2 + 25)/4 = (2.25*2 + 25)/4 = 7.375.
        this.productionTime = (((building.getNumber() * 720F + 900) / 400) * 2 + 25) / 4;
        // Cycle time as a fraction of a minute, kept to two decimals: 7.375/60 = 0.1229 becomes
        // 0.12, and building 1 gives 8.275/60 = 0.1379, so 0.14.
        this.productionPercentage = BigDecimal.valueOf(productionTime / 60).setScale(2, RoundingMode.HALF_DOWN);
    }

    /**
     * Builds the overlay once; the group order puts the dimming background first so the panel and
     * its widgets draw above it.
     */
    public void init() {
        // The full-screen dimmed background closes the panel when tapped.
        final ActorActiveBackground actorActiveBackground = new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide);
        group.addActor(actorActiveBackground);
        group.addActor(this);

        //building name
        ActorText actorTextBuildingName = new ActorText(0, getY() + 554, WIDTH, 35,
                Assets.getLang().format("buildingName", building.getNumber() + 1).toUpperCase(),
                Fonts.instance().getCambriaBoldFont50(), Align.center);
        actorTextBuildingName.setTouchable(Touchable.disabled);
        group.addActor(actorTextBuildingName);

        //level
        ActorText actorTextLevel = new ActorText(0, getY() + 510, WIDTH, 30,
                Assets.getLang().get("level").toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), Align.center);
        actorTextLevel.setTouchable(Touchable.disabled);
        group.addActor(actorTextLevel);
        //level values
        actorDialogInfoLevel = new ActorDialogInfo(0, getY() + 470, "", "", true);
        group.addActor(actorDialogInfoLevel);
        //level progress bar
        actorProgressBarLevel = new ActorProgressBar("ui/progress_bar_level_background.png", "ui/progress_bar_level.png", 360 - Assets.getTexture("ui/progress_bar_level_background.png").getWidth() / 2f, getY() + 417);
        group.addActor(actorProgressBarLevel);
        //level next bonus
        actorTextNextBonus = new ActorText(actorProgressBarLevel.getX(), actorProgressBarLevel.getY() + actorProgressBarLevel.getHeight() / 4,
                actorProgressBarLevel.getWidth() - 30, actorProgressBarLevel.getHeight(),
                Assets.getLang().get("nextBonus").toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), Align.right);
        group.addActor(actorTextNextBonus);

        //capacity
        ActorText actorTextCapacity = new ActorText(getX() + 50, getY() + 347, getWidth(), 30,
                Assets.getLang().get("capacity").toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), Align.left);
        actorTextCapacity.setTouchable(Touchable.disabled);
        group.addActor(actorTextCapacity);
        //capacity values
        actorDialogInfoCapacity = new ActorDialogInfo(getX() + 50, getY() + 312, "", "", false);
        group.addActor(actorDialogInfoCapacity);

        //efficiency
        ActorText actorTextEfficiency = new ActorText(getX() + 50, getY() + 256, getWidth(), 30,
                Assets.getLang().get("efficiency").toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), Align.left);
        actorTextEfficiency.setTouchable(Touchable.disabled);
        group.addActor(actorTextEfficiency);
        //efficiency values
        actorDialogInfoEfficiency = new ActorDialogInfo(getX() + 50, getY() + 220, "", "", false);
        group.addActor(actorDialogInfoEfficiency);

        // STOREHOUSE BUTTON
        ActorButton actorButtonStorehouse = new ActorButton("ui/button_storehouse.png", getX() + 70, getY() + 75, () -> hide(() -> {
            building.getStorekeeper().getTree().getActorStorehouse().setCameraToCenter();
            building.getStorekeeper().getTree().getActorStorehouse().getTree().show();
        }));
        group.addActor(actorButtonStorehouse);

        // STOREKEEPER BUTTON
        ActorButton actorButtonStorekeeper = new ActorButton("ui/button_storekeeper.png", getX() + 190, getY() + 75, () -> hide(() -> {
            building.getStorekeeper().focusCamera();
            building.getStorekeeper().getTree().show();
        }));
        group.addActor(actorButtonStorekeeper);

        //UPGRADE MULTIPLE BUTTON
        actorButtonToggle = new ActorButtonToggle(getX() + 310, getY() + 75, () -> {
            // Cycles POS_1, then POS_10, then POS_MAX, then back to POS_1, and refreshes the texts
            // because the shown next level and cost depend on this choice.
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

        // BOOSTER BUTTON
        ActorButton actorButtonBooster = new ActorButton("ui/button_booster.png", getX() + 430, getY() + 75, () -> showTokenDialog());
        group.addActor(actorButtonBooster);

        //UPGRADE BUTTON
        actorButtonWithTextUpgrade = new ActorButtonWithText("ui/button_upgrade.png", getX() + 30, getY() - 32, () -> upgrade());
        actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontWhite28());
        group.addActor(actorButtonWithTextUpgrade);

        //UPGRADE VIP BUTTON
        actorButtonWithTextUpgradeVip = new ActorButtonWithText("ui/button_upgrade_vip.png", getX() + 300, getY() - 32, () -> upgradeVip());
        actorButtonWithTextUpgradeVip.setFont(Fonts.instance().getCalibriBoldFontWhite28());
        group.addActor(actorButtonWithTextUpgradeVip);

        //close
        actorButtonClose = new ActorButton("ui/button_exit.png",
                getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(), Assets.getTexture("ui/button_exit.png").getHeight(),
                () -> {
                    if (!(actorButtonClose.isVisible()))
                        return;
                    hide();
                });
        group.addActor(actorButtonClose);


        // The group goes on the UI stage, and hide() then fades every child out, so the panel
        // starts hidden once those tweens end.
        Assets.getApplicationMain().getStageUI().addActor(group);
        hide();

        // Assigned directly instead of through setLevel, so the efficiency and production fields
        // stay null until setLevel is called.
        this.level = 0;
        new LocalTokenInventoryDialog(playerStats, "local_bakery_tokens", "json/localBakeryTokens.json", Assets.getLang().format("notificationBaker", building.getNumber() + 1).toUpperCase(),
                building.getStateMachine().getCurrentStateId(), building.getNumber());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Alpha is multiplied by the parent's alpha only while fading; at full alpha the batch's
        // current colour is used unchanged.
        if (c.a < 1)
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(Assets.getTexture("ui/building/background.png"), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                0, 0, Assets.getTexture("ui/building/background.png").getWidth(), Assets.getTexture("ui/building/background.png").getHeight(), false, false);
        // Resets batch alpha to 1 after a faded draw.
        if (c.a < 1)
            batch.setColor(c.r, c.g, c.b, 1);
    }

    public void show() {
        // Blocked while a tutorial tip is active.
        if (TutorialTip.isActive())
            return;
        building.setCameraToCenter();
        // Syncs the toggle widget with the static choice, which another building's panel may have
        // changed.
        actorButtonToggle.updateTexture(currentToggleButtonPos);
        actorButtonToggle.setButtonPos(currentToggleButtonPos);
        group.setVisible(true);
        // The group is made visible first so both handlers take their visible branch; while hidden
        // they skip the panel texts and button states, so this catches up on changes.
        onMoneyChanged();
        onVipMoneyChanged();

        // fade every child in (tween type 4 is alpha)
        for (Actor child : group.getChildren()) {
            // Each child jumps to alpha 0 and fades to 1 over 0.25 seconds.
            Timeline.createSequence()
                    .push(Tween.set(child, ActorTweenAccessor.ALPHA).target(0))
                    .beginParallel()
                    .push(Tween.to(child, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(1))
                    .start(Assets.getTweenManager());
        }
    }

    /**
     * Hides without a follow-up action.
     */
    public void hide() {
        hide(() -> {
        });
    }

    /**
     * Fades every child from 1 to 0 over 0.25 seconds and runs the action once, when the first
     * child's fade ends; if the group is already invisible when this is called, none of the
     * callbacks pass the check and the action is not run.
     */
    public void hide(final ActionInterface action) {
        for (Actor child : group.getChildren()) {
            Timeline.createSequence()
                    .push(Tween.set(child, ActorTweenAccessor.ALPHA).target(1))
                    .beginParallel()
                    .push(Tween.to(child, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(0))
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
        return this.group.isVisible();
    }

    /**
     * A new dialog is created on each press and stored in the shared static field before this
     * panel fades out.
     */
    private void showTokenDialog() {
        localTokenInventoryDialog = new LocalTokenInventoryDialog(playerStats, "local_bakery_tokens", "json/localBakeryTokens.json", Assets.getLang().format("notificationBaker", building.getNumber() + 1).toUpperCase(),
                building.getStateMachine().getCurrentStateId(), building.getNumber());
        localTokenInventoryDialog.show();
        hide();
    }

    /**
     * Buys one or more levels with regular cash, depending on the toggle.
     */
    private void upgrade() {
        // The affordable count is computed from the current cash, then turned into a target level
        // by the toggle rules in getTargetLevel.
        int nextLevel = getTargetLevel(getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount()));
        // Total of each step cost from the current level up to the target; for level 3 and target
        // 5 that is cost(3) + cost(4).
        BigDecimal upgradeCost = getUpgradeCostToLevel(nextLevel - 1);
        if (playerStats.getCash().getAmount().compareTo(upgradeCost) >= 0) {
            // Level is applied and logged before the cash is deducted.
            setLevel(nextLevel);
            logUpgradeEvents(nextLevel);
            playerStats.getCash().subAmount(upgradeCost);
            // Reaching the last level plays a sound and opens an AddVipCashDialog for this
            // building.
            if (nextLevel >= maxLevel) {
                SoundManager.instance().getMusic("sounds/MUSIC_EFFECT_Platform_Positive_03a_Fast_stereo.mp3", false).play();
                new AddVipCashDialog(building.getNumber() + 1, "bakeryMaxLevel", 25).show();
            }
        }
    }

    private void upgradeVip() {
        // VIP price for a single level is the 1-based building number plus the current efficiency
        // step index; for building 2 at step 3 that is 3 + 3 = 6.
        int upgradeCost = getUpgradeCostVip();
        if (playerStats.getVipCash().getAmount() >= upgradeCost) {
            int nextLevel = level + 1;
            setLevel(nextLevel);
            logUpgradeEvents(nextLevel);
            playerStats.getVipCash().subAmount(upgradeCost);
            // The VIP cash listener only reaches onVipMoneyChanged, so the regular upgrade texts
            // and button are refreshed here directly.
            onMoneyChanged();
            if (nextLevel >= maxLevel) {
                SoundManager.instance().getMusic("sounds/MUSIC_EFFECT_Platform_Positive_03a_Fast_stereo.mp3", false).play();
                new AddVipCashDialog(building.getNumber() + 1, "bakeryMaxLevel", 25).show();
            }
        } else {
            // Without enough VIP cash the purchase dialog opens and this panel fades out.
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
        }
    }

    public int getLevel() {
        return level;
    }

    /**
     * Needs init() to have run, since it and updateDialogInfo write to the actors init creates.
     */
    public void setLevel(int level) {
        // Levels above the maximum are ignored without any change.
        if (level > maxLevel)
            return;
        // At the maximum both upgrade buttons, the next values and the next bonus text are hidden
        // and the bar shows its completed texture.
        if (level == maxLevel) {
            actorButtonWithTextUpgrade.setVisible(false);
            actorButtonWithTextUpgradeVip.setVisible(false);
            actorDialogInfoLevel.setNextValueVisible(false);
            actorDialogInfoCapacity.setNextValueVisible(false);
            actorDialogInfoEfficiency.setNextValueVisible(false);
            actorTextNextBonus.setVisible(false);
            actorProgressBarLevel.setBarTexture("ui/progress_bar_level_complete.png");
        }
        this.level = level;
        // The step index must be updated before efficiency is computed, since it selects the
        // multiplier.
        determineEfficiencyStep();
        currentEfficiencyPerMinute = getEfficiencyOnLevel(level);
        currentProductionCount = getProductionOnLevel(level);
        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
        // Resets max capacity to the regular twelve cycles, replacing any raised value set by
        // setMoreCapacity; with production 3.00 that is 3 * 12 = 36.
        packageInformation.setMaxCapacity(currentProductionCount.setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier));
        updateDialogInfo();
    }

    /**
     * Recomputes every text on the panel from the current level, cash and toggle, and pushes the
     * level to the building's level button and current state.
     */
    private void updateDialogInfo() {
        // The raw affordable count goes to the building's level button before it is adjusted for
        // the panel display.
        int possibleUpgradeCount = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());
        building.getButtonLevel().setLevel(this.level);
        building.getButtonLevel().update(possibleUpgradeCount);
        // POS_10 caps the display at 10 when at least 10 are affordable, POS_1 or nothing
        // affordable shows one level, and otherwise the affordable count is shown unchanged.
        if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleUpgradeCount >= 10) {
            possibleUpgradeCount = 10;
        } else if (ActorButtonToggle.ButtonPos.POS_1.equals(currentToggleButtonPos) || possibleUpgradeCount == 0) {
            possibleUpgradeCount = 1;
        }
        int nextLevel = level + possibleUpgradeCount;
        //LEVEL
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(level).append("/").append(maxLevel);
        // The next value is the number of levels the upgrade would add, shown as 1 when it would
        // be zero.
        actorDialogInfoLevel.setValues(Assets.getStringBuilder().toString(), String.valueOf(nextLevel - level == 0 ? 1 : nextLevel - level));
        //NEXT BONUS
        int index = efficiencyStepIndex < buildingEfficiencyStep.length - 1 ? efficiencyStepIndex + 1 : efficiencyStepIndex;
        int bonusPerOne = buildingEfficiencyStep[index];
        int bonusPerOneBefore = buildingEfficiencyStep[index - 1];
        // With thresholds 0, 10, 25 and level 15 at step 1, the bar is (15 - 10) / (25 - 10) =
        // 0.33.
        actorProgressBarLevel.setProgress(((float) (level - bonusPerOneBefore)) / (bonusPerOne - bonusPerOneBefore));
        //CAPACITY
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity()));
        // Next capacity shows the gain: rounded production at the target level times 12, minus the
        // current max capacity.
        actorDialogInfoCapacity.setValues(Assets.getStringBuilder().toString(), GeneralTools.getValueString(getProductionOnLevel(nextLevel).setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier).subtract(packageInformation.getMaxCapacity())));
        //EFFICIENCY
        actorDialogInfoEfficiency.setCurrentValue(GeneralTools.getValueString(getEfficiencyPerSecond()));
        // Next efficiency shows the per-second gain from the current level to the target level.
        actorDialogInfoEfficiency.setNextValue(GeneralTools.getValueString(getEfficiencyPerSecondOnLevel(nextLevel).subtract(getEfficiencyPerSecond())), true);
        //UPGRADE
        Assets.clearStringBuilder();
        // The button text shows the summed cost of every level step up to the target.
        Assets.getStringBuilder().append(buttonUpgradeText).append(GeneralTools.getValueString(getUpgradeCostToLevel(nextLevel - 1)));
        actorButtonWithTextUpgrade.setStringToDraw(Assets.getStringBuilder().toString().toUpperCase());

        //UPGRADE VIP
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(buttonUpgradeText).append(getUpgradeCostVip());
        actorButtonWithTextUpgradeVip.setStringToDraw(Assets.getStringBuilder().toString().toUpperCase());

        ((BuildingState) building.getStateMachine().getCurrentState()).setLevel(this.level);
    }

    /**
     * Applies the toggle to an affordable count: POS_10 with 10 or more affordable adds 10, POS_1
     * adds 1, POS_MAX adds the full count, or 1 when nothing is affordable, and POS_10 with fewer
     * than 10 affordable adds that count.
     */
    private int getTargetLevel(int possibleUpgradeCount) {
        int nextLevel = this.level;
        if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleUpgradeCount >= 10) {
            nextLevel += 10;
        } else if (!(ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos)) && (!ActorButtonToggle.ButtonPos.POS_MAX.equals(currentToggleButtonPos) || possibleUpgradeCount == 0)) {
            ++nextLevel;
        } else {
            nextLevel += possibleUpgradeCount;
        }
        return nextLevel;
    }

    /**
     * Counts how many consecutive levels the money buys, paying each step cost in turn and
     * stopping at the maximum level; with 10 cash and step costs 4 then 5 then 6, it buys 2 and 1
     * is left over.
     */
    public int getPossibleUpgradeLevelCount(int currentLevel, BigDecimal playerMoney) {
        BigDecimal upgradeCost = getUpgradeCostOnLevel(currentLevel);
        //if he has money for upgrade
        if (playerMoney.compareTo(upgradeCost) >= 0 && currentLevel != maxLevel) {
            //update player money
            playerMoney = playerMoney.subtract(upgradeCost);
            //recursion with higher lvl
            return getPossibleUpgradeLevelCount(currentLevel + 1, playerMoney) + 1;
        } else {
            //next lvl is too high for this player
            return 0;
        }
    }

    /**
     * Price of the step from this level to the next, scaled by the building's token boost; the
     * step out of level 0 is free.
     */
    private BigDecimal getUpgradeCostOnLevel(int nextLevel) {
        if (nextLevel == 0)
            return BIG_DECIMAL_ZERO;
        return BigDecimal.valueOf(buildingUpgradePriceEquationBase).pow(nextLevel + buildingUpgradePriceOffset[building.getNumber()]).multiply(BigDecimal.valueOf(building.getToken().getUpgradeCostBoost()));
    }

    /**
     * Same formula without the token boost.
     */
    public BigDecimal getRegularUpgradeCostOnLevel(int nextLevel) {
        if (nextLevel == 0)
            return BIG_DECIMAL_ZERO;
        return BigDecimal.valueOf(buildingUpgradePriceEquationBase).pow(nextLevel + buildingUpgradePriceOffset[building.getNumber()]);
    }

    /**
     * Recursively sums step costs from nextLevel down to the current level; any nextLevel below
     * the current level costs zero, which ends the recursion.
     */
    private BigDecimal getUpgradeCostToLevel(int nextLevel) {
        if (nextLevel < level)
            return BIG_DECIMAL_ZERO;
        return getUpgradeCostOnLevel(nextLevel).add(getUpgradeCostToLevel(nextLevel - 1));
    }

    private int getUpgradeCostVip() {
        return building.getNumber() + 1 + getEfficiencyStepIndexOnLevel(level);
    }

    /**
     * Per-minute efficiency is divided by 60 to three decimals and multiplied by the package
     * price.
     */
    public BigDecimal getEfficiencyPerSecond() {
        if (currentEfficiencyPerMinute == null)
            return BIG_DECIMAL_ZERO;
        return packageInformation.getPrice().multiply(currentEfficiencyPerMinute.divide(BIG_DECIMAL_SIXTY, 3, RoundingMode.HALF_DOWN));
    }

    /**
     * Linear in the level: the multiplier for the building's step at that level times the level,
     * plus the building's offset; multiplier 2, offset 5 and level 10 give 25 per minute.
     */
    private BigDecimal getEfficiencyOnLevel(int nextLevel) {
        return buildingEfficiencyMultiplier[building.getNumber()][getEfficiencyStepIndexOnLevel(nextLevel)].multiply(BigDecimal.valueOf(nextLevel)).add(buildingEfficiencyOffset[building.getNumber()]);
    }

    private BigDecimal getEfficiencyPerSecondOnLevel(int nextLevel) {
        return packageInformation.getPrice().multiply(getEfficiencyOnLevel(nextLevel).divide(BIG_DECIMAL_SIXTY, 3, RoundingMode.HALF_DOWN));
    }

    /**
     * Applies the token's efficiency boost on top of the cached per-cycle production.
     */
    public BigDecimal getCurrentProductionCount() {
        return this.currentProductionCount.multiply(BigDecimal.valueOf(building.getToken().getEfficiencyBoost()));
    }

    /**
     * Per-cycle production is per-minute efficiency times the cycle's fraction of a minute: 25 *
     * 0.12 = 3.00.
     */
    public BigDecimal getProductionOnLevel(int nextLevel) {
        return getEfficiencyOnLevel(nextLevel).multiply(productionPercentage);
    }

    public float getProductionTime() {
        return productionTime;
    }

    /**
     * Updates only the current/max text; the next-capacity value is left as it is.
     */
    public void setCapacity(BigDecimal capacity) {
        packageInformation.setCurrentCapacity(capacity);
        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setCurrentValue(Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString());
    }

    public void setCapacityToRegular() {
        packageInformation.setMaxCapacity(currentProductionCount.setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier));
    }

    /**
     * Raises max capacity by a factor; with production 3.00 and multiplier 2 it becomes 3 * 12 * 2
     * = 72.
     */
    public void setMoreCapacity(float multiplier) {
        packageInformation.setMaxCapacity(currentProductionCount.setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier).multiply(BigDecimal.valueOf(multiplier)));
    }

    /**
     * Returns the index of the last threshold not above the level, or 0 when the level is below
     * every threshold; with thresholds 0, 10, 25, 50, level 30 gives 2.
     */
    public int getEfficiencyStepIndexOnLevel(int nextLevel) {
        int index = 0;
        while (index < buildingEfficiencyStep.length && nextLevel >= buildingEfficiencyStep[index]) {
            index++;
        }
        return index != 0 ? index - 1 : index;
    }

    private void determineEfficiencyStep() {
        // Rescans only when the level reaches the next threshold; at the last index the modulo
        // wraps to the first threshold, so the scan runs on every call there.
        if (level >= buildingEfficiencyStep[(efficiencyStepIndex + 1) % buildingEfficiencyStep.length]) {
            int index = 0;
            // Leaves efficiencyStepIndex at the last threshold the level has reached.
            while (index < buildingEfficiencyStep.length && level >= buildingEfficiencyStep[index]) {
                index++;
                this.efficiencyStepIndex = index - 1;
            }
        }
    }

    public int[] getBuildingEfficiencyStep() {
        return buildingEfficiencyStep;
    }

    public float getTimeToFinishBuilding() {
        return timeToFinishBuilding;
    }

    public void setTimeToFinishBuilding(float timeToFinishBuilding) {
        this.timeToFinishBuilding = timeToFinishBuilding;
    }

    public void finishBuilding() {
        this.timeToFinishBuilding = 0;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    /**
     * Takes up to the requested amount from storage and returns what was taken; with 5 stored and
     * 8 requested it returns 5 and leaves 0, and with 10 stored it returns 8 and leaves 2.
     */
    public BigDecimal getDonePackage(BigDecimal packageToWork) {
        if (packageInformation.getCurrentCapacity().compareTo(packageToWork) >= 0) {
            this.setCapacity(packageInformation.getCurrentCapacity().subtract(packageToWork));
            return packageToWork;
        } else {
            BigDecimal takenPackages = packageInformation.getCurrentCapacity();
            this.setCapacity(BIG_DECIMAL_ZERO);
            return takenPackages;
        }
    }

    /**
     * compareTo ignores scale, so a stored 0.00 also counts as empty.
     */
    public boolean isEmpty() {
        return packageInformation.getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) == 0;
    }

    /**
     * True whenever current and max capacity differ in value, so a current value above the max
     * also returns true.
     */
    public boolean isNotFull() {
        return packageInformation.getCurrentCapacity().compareTo(packageInformation.getMaxCapacity()) != 0;
    }

    /**
     * Analytics and achievements for a purchase; both the cash and the VIP upgrade paths call it.
     */
    private void logUpgradeEvents(int nextLevel) {
        if (nextLevel == maxLevel) {
            GeneralTools.checkAllLevels();
            // Building numbers 0, 4, 9 and 14 each unlock one achievement when they reach the
            // maximum level.
            int bakeryId = building.getNumber();
            // Unlock the achievement tied to reaching max level on this bakery
            if (bakeryId == 0) {
                final EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.YOUNG_INVESTOR);
                EventBus.getDefault().post(eventAchievementUnlocked);
            } else if (bakeryId == 4) {
                final EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.INTERMEDIATE_INVESTOR);
                EventBus.getDefault().post(eventAchievementUnlocked);
            } else if (bakeryId == 9) {
                final EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.ADVANCED_INVESTOR);
                EventBus.getDefault().post(eventAchievementUnlocked);
            } else if (bakeryId == 14) {
                final EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.EXPERT_INVESTOR);
                EventBus.getDefault().post(eventAchievementUnlocked);
            }

            // Converted to 1-based so building numbers 0 to 9 report in the 1-10 range and the
            // rest in the 11-20 range.
            bakeryId++;
            // Report which range the max-level bakery falls into
            if (bakeryId < 11) {
                EventBus.getDefault().post(new FabricEvent("Max_bakery: 1-10", "number", "bakery_" + bakeryId));

            } else {
                EventBus.getDefault().post(new FabricEvent("Max_bakery: 11-20", "number", "bakery_" + bakeryId));
            }
        }
        // Every upgrade to a level above 1 posts a level event with the new level and the 1-based
        // building number.
        if (nextLevel > 1) {
            EventGrabberEvent eventGrabberEvent = new EventGrabberEvent("level", "building", Assets.getMainData());
            eventGrabberEvent.setAppEventIntegerValue(nextLevel);
            eventGrabberEvent.setAppEventLongValue(building.getNumber() + 1L);
            EventBus.getDefault().post(eventGrabberEvent);
        }
    }

    /**
     * While visible, refreshes the texts and enables the regular button when cash covers just the
     * next single step, not the toggle's total; while hidden, only the building's level button is
     * updated.
     */
    private void onMoneyChanged() {
        if (group.isVisible()) {
            this.updateDialogInfo();
            if (playerStats.getCash().getAmount().compareTo(getUpgradeCostOnLevel(level)) >= 0) {
                actorButtonWithTextUpgrade.setWorking(true);
            } else {
                actorButtonWithTextUpgrade.setWorking(false);
            }
        } else {
            this.building.updateButtonLevel();
        }
    }

    /**
     * Does nothing while hidden; show() calls it to catch up on changes made in the meantime.
     */
    private void onVipMoneyChanged() {
        if (!group.isVisible()) {
            return;
        }
        if (playerStats.getVipCash().getAmount() < getUpgradeCostVip()) {
            actorButtonWithTextUpgradeVip.setWorking(false);
        } else {
            actorButtonWithTextUpgradeVip.setWorking(true);
        }
    }
}
