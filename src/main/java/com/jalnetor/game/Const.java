/*
 * Holds the game's shared constants: string keys for saved preferences, store product IDs,
 * remote-config parameters, localization entries and game-service achievements, plus BigDecimal
 * numbers, layout sizes, animation timings and colours. Every field of an interface is implicitly
 * public, static and final, so any class can read them through Const or by implementing it. String
 * and primitive fields set from literals are constant expressions, which the compiler copies into
 * every class that reads them, so changing one means recompiling those classes. The BigDecimal,
 * Color, array and Preferences fields are built only once, when the interface itself is
 * initialised.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import java.math.BigDecimal;

/**
 * Reading a constant-expression field such as a String key does not initialise this interface. The
 * first read of a non-constant field, such as prefs, a BigDecimal, a Color or IAB_Items, does, and
 * that runs every such initialiser below in textual order.
 */
public interface Const {


    // save game parameters
    String LANG_EMPTY = "notificationEmpty";
    String LANG_NOTIFICATION_IS_BUILDED = "notificationIsBuilded";
    String LANG_NOTIFICATION_BAKERY_BUILDED = "notificationBakeryBuilded";
    String LANG_TUTORIAL_FIRST_BUILDING_TIP = "tutorialFirstBuildingTip";
    String LANG_TUTORIAL_SELECT_STOREHOUSE_TIP = "tutorialSelectStorehouseTip";
    String LANG_TUTORIAL_BUILD_FIRST_STOREHOUSE_TIP = "tutorialBuildFirstStorehouseTip";
    String LANG_TUTORIAL_STORE_CAR_TIP = "tutorialStoreCarTip";
    String LANG_TUTORIAL_RETURN_TO_STOREHOUSE_TIP = "tutorialReturnToStorehouseTip";
    String LANG_TUTORIAL_SELL_PACKAGES_TIP = "tutorialSellPackagesTip";
    /**
     * These values are the keys under which entries are stored in the prefs store. Renaming a
     * value leaves data saved under the old key where the new key can no longer find it.
     */
    String PREF_MAIN_JSON = "pref_main_json";
    String PREF_TUTORIAL_WAS_WAITING_AFTER_LOAD_TIP_SHOWN = "wasStorekeeperWaitingAfterLoadTipShown";
    String PREF_LAST_SAVE_ID = "last_save_id";
    String PREF_PAUSE_TIME = "pref_pause_time";
    String PREF_START_SESSION_TIME = "pref_start_session_time";
    String PREF_SESSIONS_TIME = "pref_sessions_time";
    String SOUND = "sound";
    String DAILY_REWARDS_COUNT = "daily_rewards_count";
    String SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG = "show_choose_save_to_load_dialog";
    String LAST_AD_REWARD_TIME = "last_reward_time";
    String AD_REWARDS_COUNT = "ad_rewards_count";
    String LAST_LOGIN_DAY = "last_login_day";
    /**
     * Product identifiers, which must match the IDs registered with the in-app billing service
     * exactly, including case.
     */
    String SKU_vipcash_50 = "vipcash_50";
    String SKU_vipcash_100 = "vipcash_100";
    String SKU_vipcash_250 = "vipcash_250";
    String SKU_vipcash_500 = "vipcash_500";
    String SKU_vipcash_1000 = "vipcash_1000";
    String SKU_vipcash_5000 = "vipcash_5000";
    /**
     * Lists the six SKUs in ascending order of their numeric suffix, from 50 to 5000. The array
     * reference is final, but its elements can still be reassigned, so every caller shares one
     * instance.
     */
    String[] IAB_Items = {SKU_vipcash_50, SKU_vipcash_100, SKU_vipcash_250, SKU_vipcash_500, SKU_vipcash_1000, SKU_vipcash_5000};
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * This calls Gdx.app while the interface is being initialised, so Gdx.app must already be set.
     * If any non-constant field of Const is read before the libGDX application exists, that call
     * throws a NullPointerException. The name passed here selects the backing preferences file, so
     * changing it starts from an empty store.
     */
    Preferences prefs = Gdx.app.getPreferences("Bakery");


    //Big decimal parameters
    BigDecimal BIG_DECIMAL_ZERO = new BigDecimal("0");
    BigDecimal BIG_DECIMAL_TWO = new BigDecimal("2");
    BigDecimal BIG_DECIMAL_THREE = new BigDecimal("3");
    BigDecimal BIG_DECIMAL_FOUR = new BigDecimal("4");
    BigDecimal BIG_DECIMAL_TEN = new BigDecimal("10");
    BigDecimal BIG_DECIMAL_THIRTY = new BigDecimal("30");
    BigDecimal BIG_DECIMAL_SIXTY = new BigDecimal("60");
    BigDecimal BIG_DECIMAL_HUNDRED = new BigDecimal("100");
    /**
     * These two values have scales of 2 and 1, while the whole numbers above have scale 0.
     * BigDecimal.equals compares scale as well as value, so compare amounts with compareTo. For
     * example, 0.10 and 0.1 are equal under compareTo but not under equals.
     */
    BigDecimal BIG_DECIMAL_FIVE_PERCENT = new BigDecimal("0.05");
    BigDecimal BIG_DECIMAL_TEN_PERCENT = new BigDecimal("0.1");


    //parameters from remote manager
    String RM_BUILDING_UPGRADE_PRICE_BASE = "building_upgrade_price_base";
    String RM_BUILDING_UPGRADE_PRICE_OFFSET = "building_upgrade_price_offset";
    String RM_BUILDING_LEVEL_MULTIPLIER = "building_level_multiplier";
    String RM_STOREKEEPER_UPGRADE_PRICE_MULTIPLIER = "storekeeper_upgrade_price_multiplier";
    String RM_STOREHOUSE_UPGRADE_PRICE_MULTIPLIER = "storehouse_upgrade_price_multiplier";
    String RM_BUILDING_MAX_LEVEL = "building_max_level";
    String RM_STOREKEEPER_MAX_LEVEL = "storekeeper_max_level";
    String RM_STOREKEEPER_LOAD_TIME = "storekeeper_load_time";
    String RM_STOREHOUSE_EXTRA_MAX_LEVEL = "storehouse_extra_max_level";
    String RM_BUILDING_BUILD_TIME = "building_build_time";
    String RM_STORE_CAR_LOAD_TIME = "store_car_load_time";
    String RM_STOREHOUSE_AUTO_SELL_ACTIVATION_LEVEL = "storehouse_auto_sell_activation_level";
    String RM_PRICE_FOR_MINUTE = "price_for_minute";
    String RM_DEFAULT_PASSIVE_CASH_TIME = "default_passive_cash_time";
    String RM_DEFAULT_BONUS_PERCENTAGE = "default_bonus_percentage";
    String RM_BUILDING_EFFICIENCY_OFFSET = "building_efficiency_offset";
    String RM_BUILDING_EFFICIENCY_MULTIPLIER = "building_efficiency_multiplier";
    String RM_BUILDING_EFFICIENCY_STEP = "building_efficiency_step";

    /**
     * These four keys name the groups of token parameters: one global group and three local groups
     * for bakery, storekeeper and storehouse.
     */
    String RM_GLOBAL_TOKENS = "global_tokens";
    String RM_LOCAL_BAKERY_TOKENS = "local_bakery_tokens";
    String RM_LOCAL_STOREKEEPER_TOKENS = "local_storekeeper_tokens";
    String RM_LOCAL_STOREHOUSE_TOKENS = "local_storehouse_tokens";

    /**
     * Key for the parameters of the loot generator, kept apart from the token keys above.
     */
    String RM_LOOT_GENERATOR_PARAMETERS = "loot_generator_parameters";

    //language files parameters
    String LOCALIZATION = "lang/lang";
    /**
     * The language code used together with LOCALIZATION.
     */
    String LOCALIZATION_LANG = "pl";
    String LANG_OK = "ok";
    String LANG_NO = "no";
    String LANG_YES = "yes";
    String LANG_BONUS_CASH = "bonusCash";
    String LANG_BONUS_CASH_ALL = "bonusCashAll";
    String LANG_NEXT_BONUS = "nextBonus";
    String LANG_OFFLINE_WORK_INFO = "offlineWorkInfo";
    String LANG_OFFLINE_CASH_INFO = "offlineCashInfo";
    String LANG_QUIT_GAME = "quitGame";
    String LANG_BUILDING_NAME = "buildingName";
    String LANG_BUTTON_UPGRADE = "buttonUpgrade";
    String LANG_LEVEL = "level";
    String LANG_LOW = "low";
    String LANG_PRODUCTION = "production";
    String LANG_STOREKEEPER_NAME = "storekeeperName";
    String LANG_EFFICIENCY = "efficiency";
    String LANG_GAME_OVER_CONGRATULATION = "gameOverTitle";
    String LANG_GAME_OVER_MESSAGE = "gameOverMessage";
    String LANG_GAME_OVER_PROMISE = "gameOverPromise";
    String LANG_SUMMARY = "summary";
    String LANG_DAY = "day";
    String LANG_BAKERY_MAX_LEVEL = "bakeryMaxLevel";
    String LANG_START = "start";
    String LANG_DIALOG_BUY_NEW_BUILDING_DIALOG = "dialogBuyNewBuildingTitle";
    String LANG_DIALOG_BUY_NEW_BUILDING_BUILD_TIME = "dialogBuyNewBuildingBuildTime";
    String LANG_NOTIFICATION_STOREHOUSE_IS_FULL = "notificationStorehouseIsFull";
    String LANG_NOTIFICATION_BAKER_IS_FULL = "notificationBakerIsFull";
    String LANG_NOTIFICATION_OFFLINE_WORK = "notificationOfflineWork";
    String LANG_NOTIFICATION_BAKER = "notificationBaker";
    String LANG_NOTIFICATION_AUTO_SELL = "notificationAutoSell";
    String LANG_NOTIFICATION_STOREHOUSE  = "notificationStorehouse";
    String LANG_STOREHOUSE_BUTTON_SELL_IN_PROGRESS = "storehouseExtraButtonSellInProgress";
    String LANG_STOREHOUSE_EXTRA_NAME = "storehouseExtraName";
    String LANG_STOREHOUSE_NAME = "storehouseName";
    String LANG_BUY = "buy";
    String LANG_SELL = "sell";
    String LANG_TAKE_REWARD = "takeReward";
    String LANG_CHECK_TOMORROW = "checkTomorrow";
    String LANG_CHECK_LATER = "checkLeter";
    String LANG_HOURS_AGO = "hoursAgo";
    String LANG_MINUTES_AGO = "minutesAgo";
    String LANG_SECONDS_AGO = "secondsAgo";
    String LANG_TOKEN_AUTO_SELL = "tokenAutoSell";
    String LANG_TOKEN_AUTO_SELL_CATEGORY_NAME = "tokenAutoSellCategoryName";
    String LANG_TOKEN_BUY = "tokenBuy";
    String LANG_TOKEN_BY = "tokenBy";
    String LANG_TOKEN_SPEED_UP = "tokenSpeedUp";
    String LANG_TOKEN_SPEED_UP_CATEGORY_NAME = "tokenSpeedUpCategoryName";
    String LANG_TOKEN_INSTANT_CASH_CATEGORY_NAME = "tokenInstantCashCategoryName";
    String LANG_TOKEN_HIGHER_EFFICIENCY = "tokenHigherEfficiency";
    String LANG_TOKEN_HIGHER_EFFICIENCY_CATEGORY_NAME = "tokenHigherEfficiencyCategoryName";
    String LANG_TOKEN_MORE_SPACE = "tokenMoreSpace";
    String LANG_TOKEN_MORE_SPACE_CATEGORY_NAME = "tokenMoreSpaceCategoryName";
    String LANG_TOKEN_RECIVE = "tokenRecive";
    String LANG_TOKEN_RECIVE_MONEY = "tokenReciveMoney";
    String LANG_TOKEN_PRICE_REDUCTION = "tokenPriceReduction";
    String LANG_TOKEN_SHORTER_BUILDING = "tokenShorterBuilding";
    String LANG_TOKEN_SHORTER_BUILDING_CATEGORY_NAME = "tokenShorterBuildingCategoryName";
    String LANG_TOKEN_LOWER_UPGRADE_COST_CATEGORY_NAME = "tokenLowerPriceCategoryName";
    String LANG_TOKEN_SPEED_UP_TITLE = "speedUpTokenTitle";
    String LANG_TOKEN_EFFICIENCY_TITLE = "higherEfficiencyTokenTitle";
    String LANG_CAPACITY = "capacity";
    String LANG_LVL = "lvl";
    String LANG_SETTINGS_SYNC_ON = "settingsSyncOn";
    String LANG_SETTINGS_SYNC_OFF = "settingsSyncOff";
    String LANG_SETTINGS_LOG_IN = "settingsLogIn";
    String LANG_SETTINGS_LOG_OUT = "settingsLogOut";
    String LANG_SETTINGS_TITLE = "settingsTitle";
    String LANG_SETTINGS_SUPPORT = "settingsSupport";
    String LANG_SETTINGS_PRIVACY = "settingsPrivacy";
    String LANG_SETTINGS_COMMUNITY = "settingsCommunity";
    String LANG_SETTINGS_LEADERBOARDS = "settingsLeaderboards";
    String LANG_SETTINGS_ACHIEVEMENTS = "settingsAchievements";
    String LANG_SETTINGS_SOUND = "settingsSound";
    String LANG_SETTINGS_SHARE = "settingsShare";
    String LANG_CLOUD_SAVE_CHOOSE_SAVE_DIALOG_TITLE = "cloudSaveChooseSaveDialogTitle";
    String LANG_CLOUD_SAVE_CHOOSE_SAVE_DIALOG_PLACE_CLOUD = "cloudSaveChooseSaveDialogPlaceCloud";
    String LANG_CLOUD_SAVE_CHOOSE_SAVE_DIALOG_PLACE_DEVICE = "cloudSaveChooseSaveDialogPlaceDevice";
    String LANG_CLOUD_SAVE_CHOOSE_SAVE_DIALOG_BUTTON_CLOUD = "cloudSaveChooseSaveDialogButtonCloud";
    String LANG_CLOUD_SAVE_CHOOSE_SAVE_DIALOG_BUTTON_DEVICE = "cloudSaveChooseSaveDialogButtonDevice";
    String LANG_CLOUD_SAVE_CHOOSE_SAVE_DIALOG_BUTTON_SAVE_TO_CLOUD = "cloudSaveChooseSaveDialogButtonSaveToCloud";
    String LANG_BUILD_INFO_BUTTON_TEXT = "buildInfoButtonText";
    String LANG_BUILD_INFO_TEXT = "buildInfoText";
    String LANG_DIALOG_SET_AUTO_SELL_MESSAGE = "dialogSetAutoSellMessage";
    String LANG_DIALOG_SET_AUTO_SELL_COST = "dialogSetAutoSellCost";
    String LANG_DIALOG_SET_AUTO_SELL_CHECKBOX_CHECKED = "dialogSetAutoSellCheckBoxChecked";
    String LANG_DIALOG_SET_AUTO_SELL_CHECKBOX_UNCHECKED = "dialogSetAutoSellCheckBoxUnchecked";
    String LANG_UI_AUTO_SELL_ACTIVATION = "uiAutoSellActivate";
    String LANG_UI_AUTO_SELL_DESCRIPTION = "uiAutoSellDescription";
    String LANG_AD_REWARD = "adReward";
    String LANG_AD_REWARD_VIP_CASH = "adRewardVipCash";
    String LANG_AD_REWARD_VIP_CASH_CANCEL = "adRewardVipCashCancel";
    String LANG_DAILY_VIP_CASH = "dailyVipCash";
    String LANG_BUY_CASH_VIP = "buyCashVip";
    String LANG_BONUS_CASH_VIP = "bonusCashVip";
    String LANG_X2 = "x2";
    String LANG_DOUBLE_CASH = "doubleCash";
    String LANG_X2_INACTIVE = "x2inactive";


    //network parameters
    String LEADER_BOARD_ID = "YOUR_LEADERBOARD_ID";

    /**
     * Wealth achievements run from Millionaire up to Nonillionaire. The lowercase tier names
     * further down (MILLIONAIRE and the rest) are separate plain strings, not these IDs.
     */
    String AchievementNonillionaire = "YOUR_ACHIEVEMENT_ID_NONILLIONAIRE";
    String AchievementOctillionaire = "YOUR_ACHIEVEMENT_ID_OCTILLIONAIRE";
    String AchievementSeptillionaire = "YOUR_ACHIEVEMENT_ID_SEPTILLIONAIRE";
    String AchievementSextillionaire = "YOUR_ACHIEVEMENT_ID_SEXTILLIONAIRE";
    String AchievementQuadrillionaire = "YOUR_ACHIEVEMENT_ID_QUADRILLIONAIRE";
    String AchievementQuintillionaire = "YOUR_ACHIEVEMENT_ID_QUINTILLIONAIRE";
    String AchievementTrillionaire = "YOUR_ACHIEVEMENT_ID_TRILLIONAIRE";
    String AchievementBillionaire = "YOUR_ACHIEVEMENT_ID_BILLIONAIRE";
    String AchievementMillionaire = "YOUR_ACHIEVEMENT_ID_MILLIONAIRE";
    String AchievementBakingLeader = "YOUR_ACHIEVEMENT_ID_BAKING_LEADER";
    String AchievementTrueLeader = "YOUR_ACHIEVEMENT_ID_TRUE_LEADER";
    String AchievementBakingExpert = "YOUR_ACHIEVEMENT_ID_BAKING_EXPERT";
    String AchievementBakingSupporter = "YOUR_ACHIEVEMENT_ID_BAKING_SUPPORTER";
    String AchievementYoungSupporter = "YOUR_ACHIEVEMENT_ID_YOUNG_SUPPORTER";
    String AchievementRespectedMotivator = "YOUR_ACHIEVEMENT_ID_RESPECTED_MOTIVATOR";
    String AchievementStorageExpert = "YOUR_ACHIEVEMENT_ID_STORAGE_EXPERT";
    String AchievementStorageCompetitor = "YOUR_ACHIEVEMENT_ID_STORAGE_COMPETITOR";
    String AchievementStorageDeveloper = "YOUR_ACHIEVEMENT_ID_STORAGE_DEVELOPER";
    String AchievementStorageBeginner = "YOUR_ACHIEVEMENT_ID_STORAGE_BEGINNER";
    String AchievementExpertInvestor = "YOUR_ACHIEVEMENT_ID_EXPERT_INVESTOR";
    String AchievementAdvancedInvestor = "YOUR_ACHIEVEMENT_ID_ADVANCED_INVESTOR";
    String AchievementIntermediateInvestor = "YOUR_ACHIEVEMENT_ID_INTERMEDIATE_INVESTOR";
    String AchievementYoungInvestor = "YOUR_ACHIEVEMENT_ID_YOUNG_INVESTOR";
    String AchievementSuperAutoSeller = "YOUR_ACHIEVEMENT_ID_SUPER_AUTO_SELLER";
    String AchievementProAutoSeller = "YOUR_ACHIEVEMENT_ID_PRO_AUTO_SELLER";
    String AchievementJuniorAutoSeller = "YOUR_ACHIEVEMENT_ID_JUNIOR_AUTO_SELLER";
    String AchievementProBaker = "YOUR_ACHIEVEMENT_ID_PRO_BAKER";
    String AchievementAdvancedBaker = "YOUR_ACHIEVEMENT_ID_ADVANCED_BAKER";
    String AchievementMidBaker = "YOUR_ACHIEVEMENT_ID_MID_BAKER";
    String AchievementEarlyBaker = "YOUR_ACHIEVEMENT_ID_EARLY_BAKER";
    String AchievementExpertSeller = "YOUR_ACHIEVEMENT_ID_EXPERT_SELLER";
    String AchievementProSeller = "YOUR_ACHIEVEMENT_ID_PRO_SELLER";
    String AchievementBakehouseTycoon = "YOUR_ACHIEVEMENT_ID_BAKEHOUSE_TYCOON";
    String AchievementEarlySeller = "YOUR_ACHIEVEMENT_ID_EARLY_SELLER";


    /**
     * Fixed names used with game services and notifications, kept as constants so every caller
     * uses the same string.
     */
    String GAME_SERVICES_SAVE_SNAPSHOT = "gms-save-snapshot";
    String NOTIFICATIONS_CODE = "notifications-code";

    // dimensions parameters
    float ORIGINAL_HEIGHT = 200f;
    int BUILDING_LEDGE = 15;
    int BUILDING_PRODUCTION_SPEED_UP_MULTIPLIER = 7;
    int BUILDING_DOOR_POSITION = 58;
    /**
     * FIRST_BUILDING_POSITION and STOREHOUSE_POSITION lie on opposite sides of zero, 1440 units
     * apart: 1080 minus -360.
     */
    int FIRST_BUILDING_POSITION = 1080;
    float STOREHOUSE_POSITION = -360;
    int DOOR_DISTANCE_TO_OPEN = 75;
    int STOREKEEPER_DISTANCE_TO_STOP = 150;
    /**
     * Upper limits on item and entity counts. Changing them changes how many products a shelf
     * holds and how many buildings can exist.
     */
    int SHELVE_MAX_PRODUCTS_HOLD = 12;
    int TIP_MESSAGE_MAX_WIDTH = 520;
    int TIP_MESSAGE_OFFSET = 100;
    int MAX_BUILDING_NUMBER = 20;
    int SHELVE_Y_OFFSET = 50;
    int VIBRATE_TIME_BUTTON_CLICKED = 25;
    /**
     * WIDTH and HEIGHT form a 720 by 1280 portrait frame, a 9:16 aspect ratio. The other pixel
     * values here are measured against it.
     */
    float WIDTH = 720;
    float HEIGHT = 1280;
    int TIP_MESSAGE_MARGIN = 50;
    /**
     * The dialog sits 66 in from the left and is 588 wide, which leaves 720 - 66 - 588 = 66 on the
     * right, the same margin on both sides of WIDTH.
     */
    float DIALOGS_X = 66;
    float DIALOGS_WIDTH = 588;
    /**
     * Its unit is not stated, unlike the animation values below, which are in seconds.
     */
    int MAX_DOUBLE_TAP_DELAY = 250;

    // animations parameters
    float STOREKEEPER_VELOCITY = 400f;                          // pixels per second
    float CAMERA_ACTION_TIME = 0.5f;                            // time of processing camera actions (zooming, continuous moving etc)
    float STOREKEEPER_CIRCLE_PROGRESS_BAR_ALIGNMENT_MIDDLE = 0.5f; // center horizontal circle progress in middle
    float STOREKEEPER_CIRCLE_PROGRESS_BAR_ALIGNMENT_LEFT = 0.25f;   // align horizontal circle progress on left at one quarter
    float STOREKEEPER_CIRCLE_PROGRESS_BAR_ALIGNMENT_RIGHT = 0.75f;  // align horizontal circle progress on right at three quarters
    float STOREKEEPER_PARTICLE_START_DURATION = 0.4f;           // time in seconds to wait for before first particle disappear until new one appear (just first one)
    /**
     * 0.04 seconds per frame gives 1 / 0.04 = 25 frames per second.
     */
    float FRAME_DURATION = 0.04f;                               // standard animation frame duration in seconds
    float TUTORIAL_ZOOM = 0.8f;                                 // camera zoom for most of tutorial scenes
    float TUTORIAL_TREE_ZOOM = 1.0f;                            // camera zoom for tutorial tree select
    /**
     * These multiply animation speed, so 0.5 runs the production animation at half speed and 0.2
     * runs the clouds at one fifth.
     */
    float SLOW_DOWN_BUILDINGS_MULTIPLIER = 0.5f;                // slow down production animation
    float SLOW_DOWN_CLOUDS_MULTIPLIER = 0.2f;                   // slow down clouds animation

    /**
     * RGBA components in the 0 to 1 range, with alpha 1 for fully opaque. libGDX Color is mutable
     * and these instances are shared, so copy one before calling a method that changes it, or the
     * change shows up for every user.
     */
    Color COLOR_BROWN = new Color(0.356862745f,0.203921569f,0.074509804f, 1f);
    Color COLOR_YELLOW = new Color(1f,0.949019608f, 0.215686275f, 1f);
    /**
     * Color.valueOf parses the hex string, and wrapping the result in new Color copies it into the
     * instance kept here.
     */
    Color COLOR_BROWN_EVENTS_LOG = new Color(Color.valueOf("#5c3516"));
    Color COLOR_BROWN_TOP_PANEL = new Color(Color.valueOf("#333333"));
    /**
     * These tier names are plain strings, listed out of numeric order. They are separate from the
     * achievement IDs above.
     */
    String MILLIONAIRE = "millionaire";
    String TRILLONAIRE = "trillonaire";
    String BILLIONAIRE = "billionaire";
    String SEXTILLIONAIRE = "sextillionaire";
    String SEPTILLIONAIRE = "septillionaire";
    String NONILLIONAIRE = "nonillionaire";
    String OCTILLIONAIRE = "octillionaire";
    String QUINTILLIONAIRE = "quintillionaire";
    String QUADRILLIONAIRE = "quadrillionaire";

    /**
     * Tags that tell a storehouse, a storekeeper and a building apart when an event is grabbed.
     * Any code comparing against these must use the same values.
     */
    String EVENT_GRABBER_STOREHOUSE = "storehouse";
    String EVENT_GRABBER_STOREKEEPER = "storekeeper";
    String EVENT_GRABBER_BUILDING = "building";

    /**
     * Further string keys, used as flags for a closed state, active auto-sell and showing offline
     * cash.
     */
    String IS_CLOSED = "is_closed";
    String IS_AUTOSELL_ACTIVE = "is_autosell_active";
    String SHOW_OFFLINE_CASH = "show_offline_cash";

}
