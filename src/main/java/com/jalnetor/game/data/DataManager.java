/*
 * Saves and restores the game's progress as one JSON string in a preferences store, and turns time
 * spent away from the game into a passive-cash reward. The store is reached as prefs through
 * Const, which also supplies the dialog layout and percentage constants. saveGame and
 * startCollectingPassiveMoney write the snapshot, the pause timestamp and the session time.
 * loadGame, at full start, and resumeGame, at return from background, read them back. Both measure
 * time offline from the pause timestamp, cap the reward at default_passive_cash_time hours, and
 * then either show the reward dialog or go straight to the bonus-cash dialog.
 */
package com.jalnetor.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.google.gson.Gson;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GameEventListener;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorFont;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.ui.BonusCashDialog;

import java.math.BigDecimal;

public class DataManager implements Const {

    /**
     * Only stored here. The alarm calls below go through Assets.getGameEventListener() instead.
     */
    private GameEventListener gameEventListener;
    /**
     * Passed unchanged to every BonusCashDialog this class opens.
     */
    private String[] bonus;

    public DataManager(GameEventListener gameEventListener, String[] bonus) {
        this.gameEventListener = gameEventListener;
        this.bonus = bonus;
    }

    /**
     * Writes the full snapshot and adds this session's length to the running total, then flushes
     * once so both values are stored together.
     */
    public void saveGame() {

        Gson gson = new Gson();

        GsonMainData gsonMainData = Assets.getApplicationMain().generateMainData();
        prefs.putString("pref_main_json",  gson.toJson(gsonMainData));

        // Session length is now minus pref_start_session_time, which loadGame and resumeGame set.
        // If no start was ever stored, the default 0 adds the whole epoch time.
        prefs.putLong("pref_sessions_time", prefs.getLong("pref_sessions_time", 0) + (System.currentTimeMillis() - prefs.getLong("pref_start_session_time", 0)));

        prefs.flush();
    }

    /**
     * Lighter restore for returning to a running game. It refreshes cash, tutorial, zoom,
     * construction timers and events, and offers the capped passive cash. Nothing happens when
     * playerStats is null.
     */
    public void resumeGame(PlayerStats playerStats) {

        if (playerStats != null) {

            long pausedTime = prefs.getLong("pref_pause_time", 0);
            long currentTime = System.currentTimeMillis();

            long offlineTime = currentTime - pausedTime;

            // Read before it is set to true below, so the reward dialog appears only if the flag
            // was already true before this resume.
            boolean isPassiveCashShowed = prefs.getBoolean("show_offline_cash");

            prefs.putLong("pref_start_session_time", System.currentTimeMillis()).flush();

            resumeStateFromPreferences(offlineTime / 1000f, playerStats);

            // Caps the time away at the configured hours. With the default of 2, the cap is
            // 2*60*60*1000 = 7,200,000 ms, so 3 hours away counts as 2.
            offlineTime = offlineTime >= prefs.getInteger("default_passive_cash_time", 2) * 60 * 60 * 1000 ? prefs.getInteger("default_passive_cash_time", 2) * 60 * 60 * 1000 : offlineTime;
            // The long division drops partial seconds: 7,200,999 ms becomes 7200 seconds,
            // multiplied by the per-second passive rate.
            BigDecimal cashValue = getPassiveMoneyPerSecond().multiply(new BigDecimal(offlineTime / 1000)) ;
            // A reward needs a positive amount and more than one minute (60000 ms) away.
            if (cashValue.compareTo(new BigDecimal(0)) > 0 && (offlineTime > 60000L) && isPassiveCashShowed) {
                showNotificationPassiveMoney(getPassiveMoneyPerSecond().multiply(new BigDecimal(offlineTime / 1000)) , playerStats);
            }

            prefs.putBoolean("show_offline_cash", true).flush();

            // Removes the reminder that startCollectingPassiveMoney scheduled before the pause.
            Assets.getGameEventListener().cancelAlarm();

        }

    }

    /**
     * Parses with libGDX Json, not Gson. When no save exists, it falls back to the bundled default
     * JSON file. Saved building i is applied to world building i, so the world must hold at least
     * as many buildings as the save lists.
     */
    private void resumeStateFromPreferences(float offlineTime, PlayerStats playerStats) {

        Json json = new Json();

        String pref_main_json = prefs.getString("pref_main_json", Gdx.files.internal("json/default_json.json").readString());

        GsonMainData gsonMainData = json.fromJson(GsonMainData.class, pref_main_json);

        playerStats.getCash().setAmount(new BigDecimal(gsonMainData.getGsonPlayerData().getMainCash()));
        playerStats.setTutorialManager(gsonMainData.getTutorialData());

        if (gsonMainData.getCameraZoomLevel() != null) {
            Assets.getApplicationMain().setCameraZoomLevel(gsonMainData.getCameraZoomLevel());
        }

        for (int i = 0; i < gsonMainData.getListGsonBuildingData().size(); i++) {
            ActorBuilding actorBuilding = Assets.getApplicationMain().getWorldBuilder().getListActorBuildings().get(i);
            GsonBuildingData gsonBuildingData = gsonMainData.getListGsonBuildingData().get(i);
            // Only buildings still under construction have their remaining time reduced by the
            // seconds spent offline.
            if (gsonBuildingData.getTimeToFinishBuilding() > 0) {
                actorBuilding.getTree().setTimeToFinishBuilding(gsonBuildingData.getTimeToFinishBuilding() - offlineTime);
            }
        }

        Assets.setEventsList(gsonMainData.getListEventNotification());

    }

    /**
     * Restores the whole world on a cold start, then either shows the passive-cash dialog or the
     * bonus-cash dialog directly. Both paths end at the bonus dialog, because the passive dialog's
     * OK button opens it.
     */
    public void loadGame(PlayerStats playerStats) {

        long pausedTime = prefs.getLong("pref_pause_time", 0);
        long currentTime = System.currentTimeMillis();

        // With no stored pause time, the default 0 makes this the full epoch time, so only the cap
        // below keeps the reward bounded.
        long offlineTime = currentTime - pausedTime;

        prefs.putLong("pref_start_session_time", System.currentTimeMillis()).flush();

        long cappedOfflineTime = offlineTime >= prefs.getInteger("default_passive_cash_time", 2) * 60 * 60 * 1000 ? prefs.getInteger("default_passive_cash_time", 2) * 60 * 60 * 1000 : offlineTime;

        // Timers receive the uncapped offline seconds; only the cash reward uses the capped value.
        loadStateFromPreferences(offlineTime / 1000f, playerStats);

        BigDecimal cashValue = getPassiveMoneyPerSecond().multiply(new BigDecimal(cappedOfflineTime / 1000)) ;

        if (cashValue.compareTo(new BigDecimal(0)) > 0 && (offlineTime > 60000L)) {
            showNotificationPassiveMoney(getPassiveMoneyPerSecond().multiply(new BigDecimal(cappedOfflineTime / 1000)) , playerStats);
            // Resets the reward cap to 2 hours once a reward has been shown.
            prefs.putInteger("default_passive_cash_time", 2).flush();
        } else {
            showBonusCashDialog();
        }

        Assets.getGameEventListener().cancelAlarm();
    }

    /**
     * Rebuilds player, storehouse, building, storekeeper, event and store-car state from the Gson
     * snapshot. The main storehouse level sets how many storehouses and buildings are restored, so
     * the saved and world lists must each hold at least that many entries. Token and construction
     * timers are reduced by offlineTime, in seconds.
     */
    private void loadStateFromPreferences(float offlineTime, PlayerStats playerStats) {

        Gson gson = new Gson();

        GsonMainData gsonMainData = gson.fromJson(prefs.getString("pref_main_json", Gdx.files.internal("json/default_json.json").readString()), GsonMainData.class);

        // Main cash is stored as a string, so large values parse into BigDecimal without float
        // rounding.
        playerStats.getCash().setAmount(new BigDecimal(gsonMainData.getGsonPlayerData().getMainCash()));
        playerStats.getVipCash().setAmount(gsonMainData.getGsonPlayerData().getVipCash());
        // Copies the saved token counts into the player's live inventory.
        gsonMainData.getGsonPlayerData().getInventoryData().setInventory(playerStats.getInventory());

        playerStats.setTutorialManager(gsonMainData.getTutorialData());

        if (gsonMainData.getCameraZoomLevel() != null) {
            Assets.getApplicationMain().setCameraZoomLevel(gsonMainData.getCameraZoomLevel());
        }

        // Restored first, because its level bounds both loops below.
        Assets.getApplicationMain().getWorldBuilder().getMainStorehouse().restoreLevel(gsonMainData.getGsonMainStorehouseData().getLevel());

        for (int i = 0; i < gsonMainData.getGsonMainStorehouseData().getLevel(); i++) {

            GsonStorehouseData gsonStorehouseData = gsonMainData.getListGsonStorehouseData().get(i);
            ActorStorehouse actorStorehouse = Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(i);
            actorStorehouse.getTree().setAutoSellBought(gsonStorehouseData.getAutoSellData().isAutoSellBought());
            actorStorehouse.getTree().setAutoSellActive(gsonStorehouseData.getAutoSellData().isAutoSellActive());
            actorStorehouse.getTree().setAutoSellTrigger(gsonStorehouseData.getAutoSellData().getTriggerPercentage());
            actorStorehouse.getToken().setIconPath(gsonStorehouseData.getTokenData().getIconPath());
            // The token time is lowered by the offline seconds, so a token can have run out while
            // the game was closed.
            actorStorehouse.getToken().setTime(gsonStorehouseData.getTokenData().getTime()- offlineTime);
            actorStorehouse.getToken().setUpgradeCostBoost(gsonStorehouseData.getTokenData().getUpgradeCostBoost());
            actorStorehouse.getToken().setEfficiencyBoost(gsonStorehouseData.getTokenData().getEfficiencyBoost());
            actorStorehouse.getTree().setLevel(gsonStorehouseData.getLevel());
            actorStorehouse.getTree().setStoreCar(gsonStorehouseData.isStoreCarActive());
            actorStorehouse.setPackageInformation(gsonStorehouseData.getPackageInformationStorehouseExtra());

        }

        // Uses the storehouse level as its bound too, pairing building i with storehouse i.
        for (int i = 0; i < gsonMainData.getGsonMainStorehouseData().getLevel(); i++) {

            ActorBuilding actorBuilding = Assets.getApplicationMain().getWorldBuilder().getListActorBuildings().get(i);
            GsonBuildingData gsonBuildingData = gsonMainData.getListGsonBuildingData().get(i);
            GsonStorekeeperData gsonStorekeeperData = gsonBuildingData.getGsonStorekeeperData();
            actorBuilding.getTree().setLevel(gsonBuildingData.getLevel());
            actorBuilding.setState(gsonBuildingData.getStateID());
            actorBuilding.getTree().getPackageInformation().setCurrentCapacity(gsonMainData.getListGsonBuildingData().get(i).getPackagesInformation().getCurrentCapacity());
            actorBuilding.getToken().setIconPath(gsonBuildingData.getTokenData().getIconPath());
            actorBuilding.getToken().setTime(gsonBuildingData.getTokenData().getTime()- offlineTime);
            actorBuilding.getToken().setUpgradeCostBoost(gsonBuildingData.getTokenData().getUpgradeCostBoost());
            actorBuilding.getToken().setEfficiencyBoost(gsonBuildingData.getTokenData().getEfficiencyBoost());

            if (gsonBuildingData.getTimeToFinishBuilding() > 0) {
                actorBuilding.getTree().setTimeToFinishBuilding(gsonBuildingData.getTimeToFinishBuilding() - offlineTime);
            }

            // Saved data without storekeeper data leaves the building's storekeeper untouched.
            if (gsonStorekeeperData != null) {
                ActorStorekeeper actorStorekeeper = actorBuilding.getStorekeeper();
                actorStorekeeper.setX(gsonStorekeeperData.getX());
                actorStorekeeper.setY(gsonStorekeeperData.getY());
                actorStorekeeper.getTree().setLevel(gsonStorekeeperData.getLevel());
                actorStorekeeper.getTree().setPackageInformation(gsonStorekeeperData.getPackageInformation());
                actorStorekeeper.getStateMachine().setState(gsonStorekeeperData.getState());
                actorStorekeeper.getToken().setIconPath(gsonStorekeeperData.getTokenData().getIconPath());
                actorStorekeeper.getToken().setTime(gsonStorekeeperData.getTokenData().getTime()- offlineTime);
                actorStorekeeper.getToken().setUpgradeCostBoost(gsonStorekeeperData.getTokenData().getUpgradeCostBoost());
                actorStorekeeper.getToken().setEfficiencyBoost(gsonStorekeeperData.getTokenData().getEfficiencyBoost());

            }

        }

        Assets.setEventsList(gsonMainData.getListEventNotification());

        // Store cars are created anew rather than updated. Each one is attached to the storehouse
        // whose index is its saved building number.
        for (int i = 0; i < gsonMainData.getListGsonStoreCarData().size(); i++) {

            GsonStoreCarData gsonStoreCarData = gsonMainData.getListGsonStoreCarData().get(i);

            ActorStorehouse actorStorehouse = Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(gsonStoreCarData.getBuildingNumber());

            // The saved x has 505 added before the car is placed.
            ActorStoreCar actorStoreCar = new ActorStoreCar(gsonStoreCarData.getX() + 505, gsonStoreCarData.getY(), actorStorehouse, gsonStoreCarData.isAutoSellActive());
            // init runs before the saved state and package data are applied.
            actorStoreCar.init();
            actorStoreCar.getStateMachine().setState(gsonStoreCarData.getStateID());
            actorStoreCar.setPackageInformation(gsonStoreCarData.getPackageInformation());
            actorStorehouse.setCar(actorStoreCar);

        }

        Assets.getApplicationMain().getWorldBuilder().showFirstStorehouseTip();

    }

    /**
     * Builds the reward dialog from three UI actors. The text shows the earned cash, the most that
     * can be earned (rate × cap hours × 3600) and the cap in hours.
     */
    private void showNotificationPassiveMoney(BigDecimal offlineCash, PlayerStats playerStats) {

        ActorFont actorfontOfflineCash = new ActorFont(Assets.getLang().format("offlineCashInfo", GeneralTools.getValueString(offlineCash)
                , GeneralTools.getValueString(getPassiveMoneyPerSecond().multiply(new BigDecimal(prefs.getInteger("default_passive_cash_time", 2) * 60 * 60))), prefs.getInteger("default_passive_cash_time", 2)).toUpperCase());
        // Subtracting half the text width centres the text on x = 360.
        actorfontOfflineCash.setPosition((360 - (actorfontOfflineCash.getWidth() / 2)), 650);

        ActorDialogBackground actorDialogBackground = new ActorDialogBackground(DIALOGS_X, 536, DIALOGS_WIDTH, 220, 626, true);

        ActorButtonWithText actorBtnOk = new ActorButtonWithText("ui/dialog_exit/button_yes.png", actorDialogBackground.getX() + actorDialogBackground.getWidth() / 2 - 214 / 2, actorDialogBackground.getY() - 30, 214, 85
                , Assets.getLang().get("ok").toUpperCase(), null);
        // Cash is credited only when OK is tapped. The handler also removes the three actors and
        // opens the bonus dialog.
        actorBtnOk.setAction(() -> {
            actorDialogBackground.remove();
            actorfontOfflineCash.remove();
            actorBtnOk.remove();
            showBonusCashDialog();
            playerStats.getCash().addAmount(offlineCash);
        });

        Assets.getApplicationMain().getStageUI().addActor(actorDialogBackground);
        Assets.getApplicationMain().getStageUI().addActor(actorfontOfflineCash);
        Assets.getApplicationMain().getStageUI().addActor(actorBtnOk);

    }

    /**
     * Records the moment used later to measure time offline. It also schedules a reminder after
     * the cap duration, computed in long arithmetic: 2 hours gives 7,200,000 ms.
     */
    public void startCollectingPassiveMoney() {
        prefs.putLong("pref_pause_time", System.currentTimeMillis());
        prefs.flush();
        Assets.getGameEventListener().setAlarm(prefs.getInteger("default_passive_cash_time", 2) * 60L * 60L * 1000L, Assets.getLang().get("notificationOfflineWork"));
    }

    public void setNotifications(PlayerStats playerStats) {
        // The auto-sell reminder needs the auto-sell flag, the first storehouse at level 30 or
        // higher, and at least 185 VIP cash.
        if (prefs.getBoolean("is_autosell_active", false)  && Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(0).getLevel() >= 30 && playerStats.getVipCash().getAmount() >= 185) {
            //24 HOURS
            Assets.getGameEventListener().setAlarm(86400000L, Assets.getLang().get("notificationAutoSell"));
        }
        for (ActorBuilding actorBuilding : Assets.getApplicationMain().getWorldBuilder().getListActorBuildings()) {
            if (actorBuilding.getStateMachine().getCurrentStateId().equals(StateID.BUILDING_BEING_BUILT_ID)) {
                // The remaining build time is cast to long before scaling, so fractions are
                // dropped: 90.7 s schedules 90000 ms.
                Assets.getGameEventListener().setAlarm(((long) actorBuilding.getTree().getTimeToFinishBuilding()) * 1000L, Assets.getLang().get("notificationBakeryBuilded"));
            }
        }
    }

    /**
     * The world's overall efficiency per second, scaled by BIG_DECIMAL_TEN_PERCENT.
     */
    private BigDecimal getPassiveMoneyPerSecond() {
        return Assets.getApplicationMain().getGeneralEfficiencyPerSecond().multiply(BIG_DECIMAL_TEN_PERCENT);
    }

    private void showBonusCashDialog() {
        new BonusCashDialog(bonus);
    }

}
