/*
 * Holds the asset paths for the game as constants and loads them on demand through one shared
 * libGDX AssetManager. Each getter loads its asset and blocks until loading finishes, and every
 * later call for the same path gets the same Texture, TextureAtlas or Music back. The class also
 * holds the game-wide tween manager, the language bundle, a reusable string builder, the main
 * application reference, the event listener and a list of recent events capped at thirty. init
 * must run first: getSound and getMainData rely on the objects it creates. getTexture creates a
 * manager itself if none exists, and getTextureAtlas returns an empty atlas if none exists.
 * dispose releases everything the manager has loaded.
 */
package com.jalnetor.game;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.StringBuilder;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.events.EventNotification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Static holder responsible for organizing the loading of assets
 */
public class Assets implements Const {

    //
    // Paths to different assets - used during loading later in code
    public static final String SPLASH_SCREEN = "splash_screen.jpg";
    /**
     * Each path is relative to the internal assets root, which a default AssetManager resolves
     * against. The string is also the manager's key, so two constants with the same string share
     * one loaded asset. Image paths go to getTexture; .atlas and .pack paths go to
     * getTextureAtlas.
     */
    public static final String BACKGROUND = "background/sky.png";
    public static final String BACKGROUND_CITY = "background/background_buildings.png";
    public static final String BUTTON = "button.png";
    public static final String PROGRESS_BAR = "progress_bar.png";
    public static final String UI_CIRCLE_PROGRESS_BACKGROUND = "circle_progess_background.png";
    public static final String UI_CIRCLE_PROGRESS = "circle_progess.png";
    public static final String SPIN = "spin.png";
    public static final String BACKGROUND_02 = "background_02.png";
    public static final String BLACK = "black.png";
    public static final String UI_BACKGROUND_BLACK_40 = "background_black_40.png";
    public static final String WINDOW_FRAME = "ramka_okno.png";
    /**
     * Paths with a folder prefix resolve from the same root, so the folder part must still match
     * the file's real location when the asset is moved.
     */
    public static final String EXIT_DIALOG_YES = "ui/dialog_exit/button_yes.png";
    public static final String EXIT_DIALOG_NO = "ui/dialog_exit/button_no.png";
    public static final String OVEN = "oven.png";
    public static final String SHELVES = "shelves.png";
    public static final String WHITE2 = "white2.png";
    public static final String CHIMNEY = "chimney.png";
    public static final String SIGNBOARD = "signboard.png";
    public static final String CONSTRUCTION_SITE = "construction_site.png";
    public static final String WHITE = "white.png";
    public static final String INFO_DIALOG = "dialog_monety.png";
    public static final String EVENTS_BUTTON_MAIL = "ui/event_dialog/button_wiadomosc.png";
    public static final String EVENTS_RED_POINT = "ui/event_dialog/kropka.png";
    public static final String EVENTS_SEPARATOR = "ui/event_dialog/separator.png";
    public static final String EVENTS_BUTTON_BIN = "ui/event_dialog/bin.png";
    public static final String EVENTS_BUTTON_BIN_ALL = "ui/event_dialog/bin_all.png";
    public static final String EVENTS_ICON_STOREKEEPER = "ui/event_dialog/ikona_worker.png";
    public static final String EVENTS_ICON_BAKERY = "ui/event_dialog/ikona_piekarnia.png";
    public static final String EVENTS_ICON_STOREHOUSE = "ui/event_dialog/ikona_magazyn.png";

    public static final String SETTINGS_DIALOG_BUTTON = "ui/settings/button_settings.png";
    public static final String SETTINGS_DIALOG_PUCHAR = "ui/settings/ikona_puchar.png";
    public static final String SETTINGS_DIALOG_SOUND_ON = "ui/settings/ikona_sound_on.png";
    public static final String SETTINGS_DIALOG_SOUND_OFF = "ui/settings/ikona_sound_off.png";
    public static final String SETTINGS_DIALOG_FB = "ui/settings/ikona_fb.png";
    public static final String SETTINGS_DIALOG_GAMES = "ui/settings/ikona_games.png";
    /**
     * From here on, the .atlas files go through getTextureAtlas, which loads the atlas description
     * together with the page images it lists. Every caller asking for one of these paths shares
     * that single atlas.
     */
    public static final String ANIMATION_BAKER_IDLE = "animation/baker/idle_animation.atlas";
    public static final String ANIMATION_BAKER_IN = "animation/baker/in_animation.atlas";
    public static final String ANIMATION_BAKER_OUT = "animation/baker/out_animation.atlas";
    public static final String ANIMATION_BAKER_BLINK = "animation/baker/blink_animation.atlas";
    public static final String ANIMATION_STOREKEEPER_IDLE = "animation/storekeeper/storekeeper_idle.atlas";
    public static final String ANIMATION_STOREKEEPER_EMPTY = "animation/storekeeper/storekeeper_empty.atlas";
    public static final String ANIMATION_STOREKEEPER_FULL = "animation/storekeeper/storekeeper_full.atlas";
    public static final String ANIMATION_SQUIRREL = "animation/squirrel/squirrel.atlas";
    public static final String ANIMATION_SQUIRREL_BLINK = "animation/squirrel/squirrel_blink.atlas";
    public static final String ANIMATION_GAME_OVER = "animation/game_over/game_over.atlas";

    /**
     * These three building images live under building/ and are loaded one by one through
     * getTexture, not through an atlas.
     */
    public static final String BAKERY_SIGNBOARD_NAME = "building/szyld.png";
    public static final String BAKERY_STAR = "building/gwiazdka_braz.png";
    public static final String BAKERY_STAR_ACTIVE = "building/gwiazdka_zolta.png";

    public static final String ANIMATION_CAR = "animation/car/car.atlas";
    public static final String ANIMATION_TREE = "animation/tree/tree.atlas";
    public static final String BUSH = "background/bush.png";
    public static final String TREE1 = "background/tree1.png";
    public static final String TREE2 = "background/tree2.png";
    public static final String UI_SLIDER = "ui/slider.png";
    public static final String UI_SETTINGS = "ui/settings.png";

    /**
     * No method in this class reads these JSON paths: getTexture, getTextureAtlas and getSound
     * only ask the manager for Texture, TextureAtlas or Music. Passing one of these paths to them
     * makes the manager try to parse the JSON as that type.
     */
    public static final String LOCAL_BAKERY_TOKENS_PATH = "json/localBakeryTokens.json";
    public static final String LOCAL_STOREHOUSE_TOKENS_PATH = "json/localStorehouseTokens.json";
    public static final String LOCAL_STOREKEEPER_TOKENS_PATH = "json/localStorekeeperTokens.json";
    public static final String GLOBAL_TOKENS_PATH = "json/globalTokens.json";
    public static final String JSON_PRICE_FOR_MINUTE = "json/priceForMinute.json";
    public static final String JSON_LOOT_GENERATOR_PARAMETERS = "json/lootGeneratorParameters.json";
    public static final String JSON_BUILDING_BUILD_TIME = "json/buildingBuildTime.json";
    public static final String JSON_BUILDING_UPGRADE_PRICE_OFFSET = "json/buildingUpgradePriceOffset.json";
    public static final String JSON_BUILDING_EFFICIENCY_STEP = "json/buildingEfficiencyStep.json";
    public static final String JSON_BUILDING_EFFICIENCY_OFFSET = "json/buildingEfficiencyOffset.json";
    public static final String JSON_BUILDING_EFFICIENCY_MULTIPLIER = "json/buildingEfficiencyMultiplier.json";

    /**
     * Single storehouse images: three main variants followed by shared pieces. The per-number
     * storehouse images are in the STOREHOUSE table further down.
     */
    public static final String STOREHOUSE_MAIN_SIMPLE = "storehouse/main_storehouse_simple.png";
    public static final String STOREHOUSE_MAIN_ADVANCED = "storehouse/main_storehouse_advanced.png";
    public static final String STOREHOUSE_MAIN_EXPERT = "storehouse/main_storehouse_expert.png";
    public static final String STOREHOUSE_BUILD = "storehouse/storehouse_build.png";
    public static final String STOREHOUSE_STAR = "storehouse/storehouse_star.png";
    public static final String STOREHOUSE_STAR_ACTIVE = "storehouse/storehouse_star_active.png";
    public static final String STOREHOUSE_WALL = "storehouse/storehouse_wall.png";
    public static final String STOREHOUSE_BACKGROUND = "storehouse/storehouse_background.png";
    public static final String UI_PANEL_TOP_BACKGROUND = "ui/top_panel/pasek_gorny.png";
    public static final String UI_PANEL_TOP_COIN = "ui/top_panel/ikona_moneta.png";
    public static final String UI_PANEL_TOP_EFFICIENCY = "ui/top_panel/ikona_wydajnosc.png";
    public static final String UI_PANEL_TOP_BONUS = "ui/top_panel/ikona_bonus.png";
    public static final String UI_PANEL_TOP_SETTINGS = "ui/top_panel/ikona_settings.png";
    public static final String UI_PANEL_TOP_VIP_COIN = "ui/top_panel/ikona_moneta_vip.png";
    public static final String UI_ARROW = "ui/button_arrow.png";
    public static final String UI_BACKGROUND_DIALOG_ACTOR_STOREHOUSE = "ui/storehouse/background.png";
    public static final String UI_BACKGROUND_DIALOG_ACTOR_BUILDING = "ui/building/background.png";
    public static final String UI_BACKGROUND_DIALOG_BUY_NEW_BUILDING_ICON = "ui/dialogs/zegar.png";
    public static final String UI_DIALOG_ELEMENT_TOP = "ui/dialogs/background_top.png";
    public static final String UI_DIALOG_ELEMENT_MIDDLE = "ui/dialogs/background_middle.png";
    public static final String UI_DIALOG_ELEMENT_BOTTOM = "ui/dialogs/background_bottom.png";
    public static final String UI_DIALOG_ELEMENT_SEPARATOR = "ui/dialogs/separator.png";
    public static final String UI_DIALOG_WARNING_ICON = "ui/warning.png";
    public static final String UI_BUTTON_TOGGLE_SINGLE = "ui/button_switch_01.png";
    public static final String UI_BUTTON_TOGGLE_10 = "ui/button_switch_02.png";
    public static final String UI_BUTTON_TOGGLE_MAX = "ui/button_switch_03.png";
    public static final String UI_BUTTON_UPGRADE = "ui/button_upgrade.png";
    public static final String UI_BUTTON_UPGRADE_VIP = "ui/button_upgrade_vip.png";
    public static final String UI_BUTTON_STOREHOUSE = "ui/button_storehouse.png";
    public static final String UI_GAME_OVER_BACKGROUND = "ui/game_over_background.png";
    public static final String UI_MAGNIF = "ui/magnif.png";
    /**
     * Five level-button images. The 0_1 entry sits between level 0 and level 1 as its own file, so
     * code that picks a button by level cannot build these names from the level number alone.
     */
    public static final String UI_BUTTON_LEVEL_0 = "ui/button_level/button_level_0.png";
    public static final String UI_BUTTON_LEVEL_0_1 = "ui/button_level/button_level_0_1.png";
    public static final String UI_BUTTON_LEVEL_1 = "ui/button_level/button_level_1.png";
    public static final String UI_BUTTON_LEVEL_2 = "ui/button_level/button_level_2.png";
    public static final String UI_BUTTON_LEVEL_3 = "ui/button_level/button_level_3.png";
    public static final String UI_BUTTON_BUILDING = "ui/button_building.png";
    public static final String UI_BUTTON_STOREKEEPER = "ui/button_storekeeper.png";
    public static final String UI_DIALOG_BUTTON_BLUE = "ui/button_blue.png";
    public static final String UI_DIALOG_EFFICIENCY_INFO_TOP = "ui/dialogs/efficiency_info/background_top.png";
    public static final String UI_DIALOG_EFFICIENCY_INFO_MIDDLE = "ui/dialogs/efficiency_info/background_middle.png";
    public static final String UI_DIALOG_EFFICIENCY_INFO_BOTTOM = "ui/dialogs/efficiency_info/background_bottom.png";
    public static final String UI_TUTORIAL_BACKGROUND = "ui/tutorial_background.png";
    public static final String UI_DIALOG_EFFICIENCY_INFO_BACKGROUND = "ui/dialogs/efficiency_info/background.png";
    public static final String UI_BUTTON_EXIT = "ui/button_exit.png";
    public static final String UI_BUTTON_AUTO_SELL_ACTIVE = "ui/storehouse/button_auto_sell_active.png";
    public static final String UI_BUTTON_AUTO_SELL = "ui/storehouse/button_auto_sell.png";
    public static final String STREET = "background/streetNew.png";
    public static final String ATLAS_CLOUD = "background/cloud/cloud.atlas";
    /**
     * Unlike their neighbours, these two strings have no folder and no file extension, so they are
     * not file paths for getTexture or getTextureAtlas.
     */
    public static final String CLOUD_SMALL = "cloud_small";
    public static final String CLOUD_BIG = "cloud_big";
    /**
     * No loader in this class handles these .part files; they are returned only as path strings.
     */
    public static final String PARTICLES_COINS = "particles/coins.part";
    public static final String PARTICLES_PLANE_EXHAUST = "particles/plane-exhaust.part";
    public static final String PARTICLES_SMOKE = "particles/smoke.part";
    public static final String PARTICLES_DOUBLE_SMOKE = "particles/smoke-double.part";
    public static final String PARTICLES_LEAF_FALL = "particles/leaf-fall.part";
    public static final String PARTICLES_RUN_LEFT = "particles/run-left.part";
    public static final String PARTICLES_RUN_RIGHT = "particles/run-right.part";
    public static final String PARTICLES_START_RUN_LEFT = "particles/start-running-left.part";
    public static final String PARTICLES_START_RUN_RIGHT = "particles/start-running-right.part";
    public static final String PARTICLES_FEATHER_FALL = "particles/feather-fall.part";
    /**
     * Matches the folder that holds the .part files above. It is written without a trailing slash,
     * so code joining it to a file name must add the separator.
     */
    public static final String PARTICLES_PARTICLE = "particles";
    public static final String ANIMATION_UI_BUTTON_TOGGLE_SWITCH = "animation/button_toggle/toggle.atlas";

    public static final String ANIMATION_BIRD = "animation/bird/bird.atlas";
    public static final String ANIMATION_THIEF_RUN = "animation/thief/thief.atlas";
    public static final String THIEF_CLICK_COUNTER_BACKGROUND = "loot/counterBackground.png";
    public static final String PACKAGE = "loot/package.png";
    public static final String AIRSHIP = "loot/airship.png";
    public static final String LAMP_ON = "background/lamp_on.png";
    public static final String LAMP_OFF = "background/lamp_off.png";
    public static final String UI_CAR_PROGRESS_TOP = "ui/progressbar/car_progress_top.png";
    public static final String UI_CAR_PROGRESS_BOTTOM = "ui/progressbar/car_progress_bottom.png";
    public static final String UI_CAR_PROGRESS_BACKGROUND = "ui/progressbar/car_progress_background.png";
    public static final String UI_BUILD_PROGRESS_TOP = "ui/progressbar/build_progress_top.png";
    public static final String UI_BUILD_PROGRESS_BOTTOM = "ui/progressbar/build_progress_bottom.png";
    public static final String UI_BUILD_PROGRESS_BACKGROUND = "ui/progressbar/build_progress_background.png";
    public static final String UI_AUTOSELL_CHECKED = "ui/autosell_dialog/checked.png";
    public static final String UI_PROGRESS_BAR_SELL = "ui/storehouse/progress_bar_sell.png";
    public static final String UI_PROGRESS_BAR_SELL_BACKGROUND = "ui/storehouse/progress_bar_sell_background.png";
    public static final String UI_AUTOSELL_BOX = "ui/autosell_dialog/box.png";
    public static final String UI_PROGRESS_BAR_LEVEL = "ui/progress_bar_level.png";
    public static final String UI_PROGRESS_BAR_LEVEL_BACKGROUND = "ui/progress_bar_level_background.png";
    public static final String UI_ARROW_UP_BROWN = "ui/arrow_up_brown.png";
    /**
     * This atlas ends in .pack rather than .atlas. It still loads through getTextureAtlas, because
     * the manager picks the atlas loader from the class requested, and the default atlas loader
     * accepts any suffix.
     */
    public static final String ANIMATION_BUILDING_BUILDER = "animation/building/builder.pack";
    public static final String ANIMATION_BUILDING_BARRIER = "animation/building/building_barrier.atlas";
    public static final String ANIMATION_BUILDING_DOOR = "animation/building/door.atlas";
    public static final String UI_PROGRESS_BAR_LEVEL_COMPLETE = "ui/progress_bar_level_complete.png";
    public static final String ANIMATION_PLANE = "animation/plane/plane.atlas";
    public static final String UI_BUTTON_BOOSTER = "ui/button_booster.png";
    public static final String UI_BUTTON_AD = "ui/button_ad.png";
    public static final String UI_BUTTON_AD_INACTIVE = "ui/button_ad_inactive.png";
    public static final String UI_TOKEN_BUY_BUTTON = "ui/token/buy_button.png";
    public static final String UI_TOKEN_BUY_BUTTON_INACTIVE = "ui/buy_button_inactive.png";
    public static final String UI_TOKEN_BACKGROUND = "ui/token/background.png";
    public static final String UI_TOKEN_TIMER_BACKGROUND = "ui/token/token_licznik.png";
    public static final String UI_TOKEN_BACKGROUND_SMALL = "ui/token/backgroundSmall.png";
    public static final String UI_TOKEN_ELEMENT_BACKGROUND = "ui/token/element_background.png";
    public static final String UI_TOKEN_ELEMENT_BACKGROUND_INACTIVE = "ui/vip_cash_dialog/element_background_inactive.png";
    /**
     * The constant name and the file path it holds describe different things; code that loads it
     * gets exactly the file named in the string.
     */
    public static final String UI_TOKEN_ELEMENT_ICON_HIGHER_EFFICIENCY_BAKERY_1 = "ui/token/lower_upgrade_cost_storehouse_v0.png";
    public static final String UI_TOKEN_ITEM_BACKGROUND = "ui/promienie.png";
    public static final String UI_AD_REWARD_ICON = "ui/vip_cash_dialog/adRewardsIcon.png";
    public static final String UI_AD_REWARD_INACTIVE_ICON = "ui/vip_cash_dialog/adRewardsInactiveIcon.png";
    public static final String UI_DAILY_REWARD_ICON = "ui/vip_cash_dialog/dailyRewardIcon.png";
    public static final String UI_DAILY_REWARD_INACTIVE_ICON = "ui/vip_cash_dialog/dailyRewardInactiveIcon.png";
    public static final String UI_VIP_CASH_BUY_50 = "ui/vip_cash_dialog/zakup_01.png";
    public static final String UI_VIP_CASH_BUY_100 = "ui/vip_cash_dialog/zakup_02.png";
    public static final String UI_VIP_CASH_BUY_250 = "ui/vip_cash_dialog/zakup_03.png";
    public static final String UI_VIP_CASH_BUY_500 = "ui/vip_cash_dialog/zakup_04.png";
    public static final String UI_VIP_CASH_BUY_1000 = "ui/vip_cash_dialog/zakup_05.png";
    public static final String UI_VIP_CASH_BUY_5000 = "ui/vip_cash_dialog/zakup_06.png";
    /**
     * Two stripe variants. Index 0 and 1 are valid; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] STOREHOUSE_STRIPES = {"storehouse/storehouse_stripes.png", "storehouse/storehouse_stripes2.png"};
    /**
     * Twenty rows of three columns. Row i holds the files numbered i+1, and the columns are
     * simple, advanced and expert in that order. For example, STOREHOUSE[0][2] is
     * storehouse_01_expert.png, and STOREHOUSE[19][0] is storehouse_20_simple.png.
     */
    public static final String[][] STOREHOUSE = {
            {"storehouse/storehouse_01_simple.png", "storehouse/storehouse_01_advanced.png", "storehouse/storehouse_01_expert.png"},
            {"storehouse/storehouse_02_simple.png", "storehouse/storehouse_02_advanced.png", "storehouse/storehouse_02_expert.png"},
            {"storehouse/storehouse_03_simple.png", "storehouse/storehouse_03_advanced.png", "storehouse/storehouse_03_expert.png"},
            {"storehouse/storehouse_04_simple.png", "storehouse/storehouse_04_advanced.png", "storehouse/storehouse_04_expert.png"},
            {"storehouse/storehouse_05_simple.png", "storehouse/storehouse_05_advanced.png", "storehouse/storehouse_05_expert.png"},
            {"storehouse/storehouse_06_simple.png", "storehouse/storehouse_06_advanced.png", "storehouse/storehouse_06_expert.png"},
            {"storehouse/storehouse_07_simple.png", "storehouse/storehouse_07_advanced.png", "storehouse/storehouse_07_expert.png"},
            {"storehouse/storehouse_08_simple.png", "storehouse/storehouse_08_advanced.png", "storehouse/storehouse_08_expert.png"},
            {"storehouse/storehouse_09_simple.png", "storehouse/storehouse_09_advanced.png", "storehouse/storehouse_09_expert.png"},
            {"storehouse/storehouse_10_simple.png", "storehouse/storehouse_10_advanced.png", "storehouse/storehouse_10_expert.png"},
            {"storehouse/storehouse_11_simple.png", "storehouse/storehouse_11_advanced.png", "storehouse/storehouse_11_expert.png"},
            {"storehouse/storehouse_12_simple.png", "storehouse/storehouse_12_advanced.png", "storehouse/storehouse_12_expert.png"},
            {"storehouse/storehouse_13_simple.png", "storehouse/storehouse_13_advanced.png", "storehouse/storehouse_13_expert.png"},
            {"storehouse/storehouse_14_simple.png", "storehouse/storehouse_14_advanced.png", "storehouse/storehouse_14_expert.png"},
            {"storehouse/storehouse_15_simple.png", "storehouse/storehouse_15_advanced.png", "storehouse/storehouse_15_expert.png"},
            {"storehouse/storehouse_16_simple.png", "storehouse/storehouse_16_advanced.png", "storehouse/storehouse_16_expert.png"},
            {"storehouse/storehouse_17_simple.png", "storehouse/storehouse_17_advanced.png", "storehouse/storehouse_17_expert.png"},
            {"storehouse/storehouse_18_simple.png", "storehouse/storehouse_18_advanced.png", "storehouse/storehouse_18_expert.png"},
            {"storehouse/storehouse_19_simple.png", "storehouse/storehouse_19_advanced.png", "storehouse/storehouse_19_expert.png"},
            {"storehouse/storehouse_20_simple.png", "storehouse/storehouse_20_advanced.png", "storehouse/storehouse_20_expert.png"},
    };
    /**
     * Twenty rows of four columns, with an extra regular column in second place. So "advanced" is
     * column 2 here but column 1 in STOREHOUSE. For example, BUILDING[4][1] is
     * building_05_regular.png and BUILDING[4][2] is building_05_advanced.png.
     */
    public static final String[][] BUILDING = {
            {"building/building_01_simple.png", "building/building_01_regular.png", "building/building_01_advanced.png", "building/building_01_expert.png"},
            {"building/building_02_simple.png", "building/building_02_regular.png", "building/building_02_advanced.png", "building/building_02_expert.png"},
            {"building/building_03_simple.png", "building/building_03_regular.png", "building/building_03_advanced.png", "building/building_03_expert.png"},
            {"building/building_04_simple.png", "building/building_04_regular.png", "building/building_04_advanced.png", "building/building_04_expert.png"},
            {"building/building_05_simple.png", "building/building_05_regular.png", "building/building_05_advanced.png", "building/building_05_expert.png"},
            {"building/building_06_simple.png", "building/building_06_regular.png", "building/building_06_advanced.png", "building/building_06_expert.png"},
            {"building/building_07_simple.png", "building/building_07_regular.png", "building/building_07_advanced.png", "building/building_07_expert.png"},
            {"building/building_08_simple.png", "building/building_08_regular.png", "building/building_08_advanced.png", "building/building_08_expert.png"},
            {"building/building_09_simple.png", "building/building_09_regular.png", "building/building_09_advanced.png", "building/building_09_expert.png"},
            {"building/building_10_simple.png", "building/building_10_regular.png", "building/building_10_advanced.png", "building/building_10_expert.png"},
            {"building/building_11_simple.png", "building/building_11_regular.png", "building/building_11_advanced.png", "building/building_11_expert.png"},
            {"building/building_12_simple.png", "building/building_12_regular.png", "building/building_12_advanced.png", "building/building_12_expert.png"},
            {"building/building_13_simple.png", "building/building_13_regular.png", "building/building_13_advanced.png", "building/building_13_expert.png"},
            {"building/building_14_simple.png", "building/building_14_regular.png", "building/building_14_advanced.png", "building/building_14_expert.png"},
            {"building/building_15_simple.png", "building/building_15_regular.png", "building/building_15_advanced.png", "building/building_15_expert.png"},
            {"building/building_16_simple.png", "building/building_16_regular.png", "building/building_16_advanced.png", "building/building_16_expert.png"},
            {"building/building_17_simple.png", "building/building_17_regular.png", "building/building_17_advanced.png", "building/building_17_expert.png"},
            {"building/building_18_simple.png", "building/building_18_regular.png", "building/building_18_advanced.png", "building/building_18_expert.png"},
            {"building/building_19_simple.png", "building/building_19_regular.png", "building/building_19_advanced.png", "building/building_19_expert.png"},
            {"building/building_20_simple.png", "building/building_20_regular.png", "building/building_20_advanced.png", "building/building_20_expert.png"},
    };
    /**
     * Flat array of twenty product images with zero-based indices, so PRODUCT[0] is product_01.png
     * and PRODUCT[19] is product_20.png. Index 20 throws.
     */
    public static final String[] PRODUCT = {
            "product/product_01.png", "product/product_02.png", "product/product_03.png", "product/product_04.png", "product/product_05.png",
            "product/product_06.png", "product/product_07.png", "product/product_08.png", "product/product_09.png", "product/product_10.png",
            "product/product_11.png", "product/product_12.png", "product/product_13.png", "product/product_14.png", "product/product_15.png",
            "product/product_16.png", "product/product_17.png", "product/product_18.png", "product/product_19.png", "product/product_20.png"};
    /**
     * Four construction-stage images numbered 01 to 04. They are separate constants rather than an
     * array, so callers choose a stage by naming the constant.
     */
    public static final String BUILDING_BEING_BUILT_01 = "building/progress/progress_01.png";
    public static final String BUILDING_BEING_BUILT_02 = "building/progress/progress_02.png";
    public static final String BUILDING_BEING_BUILT_03 = "building/progress/progress_03.png";
    public static final String BUILDING_BEING_BUILT_04 = "building/progress/progress_04.png";
    /**
     * Backdrop behind the buildings, loaded through getTexture like the other single images.
     */
    public static final String BUILDING_BACKGROUND = "building/building_background.png";

    // Custom values for vip cash quantities
    public static final int VIP_CASH_QUANTITY_01 = 200;
    /**
     * Six amounts, each larger than the one before. As static final ints with constant values,
     * they are copied into other classes at compile time, so changing one requires recompiling the
     * classes that use it.
     */
    public static final int VIP_CASH_QUANTITY_02 = 600;
    public static final int VIP_CASH_QUANTITY_03 = 1800;
    public static final int VIP_CASH_QUANTITY_04 = 4200;
    public static final int VIP_CASH_QUANTITY_05 = 10000;
    public static final int VIP_CASH_QUANTITY_06 = 24000;

    /**
     * Stays null until setGameEventListener is called; init does not set it.
     */
    private static GameEventListener gameEventListener;

    //AssetManager is libGDX's asset loading solution
    private static AssetManager assetManager;

    //Reusable string builder for composing text without creating many String objects
    private static StringBuilder stringBuilder;

    //Tween manager shared by the whole application
    private static TweenManager tweenManager;

    //Reference to main application class
    private static ApplicationMain applicationMain;

    //Localized text bundle for the default language
    private static I18NBundle lang;

    //List of events called during the game to store whenever something happens
    private static List<EventNotification> eventsList;

    /**
     * Every member is static, so the class is used without an instance.
     */
    private Assets() {
        // Private constructor to prevent instantiation
    }

    /**
     * Method used for creating everything what is needed before we start game - assign objects to certain fields etc
     * @param applicationMain main application reference
     */
    public static void init(ApplicationMain applicationMain) {
        // The application reference is stored before the other objects are built. Each call to
        // init then replaces the manager, tween manager, bundle, string builder and events list
        // with new ones. The bundle is built from lang/lang using only the device's language code.
        // For example, a default locale of de_DE becomes new Locale("de"), so the bundle looks for
        // lang_de.properties and falls back to lang.properties.
        setApplicationMain(applicationMain);
        //intializing asset manager
        assetManager = new AssetManager();
        //intializing tween manager
        tweenManager = new TweenManager();
        //initialising lang states
        lang = I18NBundle.createBundle(Gdx.files.internal("lang/lang"), new Locale(Locale.getDefault().getLanguage()));
        //initialising string builder
        stringBuilder = new StringBuilder();
        // The events list starts empty, as a mutable ArrayList. setEventsList can later swap in a
        // loaded list, and addEvent works on whichever list is current.
        eventsList = new ArrayList<>();
    }

    /**
     * Fetching main reference for game - applicationMain
     * @return applicationMain
     */
    public static ApplicationMain getApplicationMain() {
        // Null until init has run.
        return applicationMain;
    }

    /**
     * Stores the main application reference
     * @param applicationMain main application reference
     */
    private static void setApplicationMain(ApplicationMain applicationMain) {
        // Private, so init is the only way this reference is set.
        Assets.applicationMain = applicationMain;
    }

    /**
     * Fetching specific bundle - from bundle we are using exact text field using key
     * @return lang bundle
     */
    public static I18NBundle getLang() {
        // Returns the bundle chosen at the last init, or null before it. A later change of device
        // language has no effect until init runs again.
        return lang;
    }

    /**
     * Clearing whole data in stringbuilder meaning we will recreate message from blank, empty field.
     */
    public static void clearStringBuilder() {
        // Deleting from 0 to the current length empties the contents without creating a new
        // builder. Because the builder is shared, this also wipes text another caller has not yet
        // turned into a String.
        stringBuilder.delete(0, stringBuilder.length());
    }

    /**
     * Fetching stringbuilder in order to use it when necessary - it is better option than creating many string objects whenever you want to create new message
     * instead use one object and modify content when creating new object.
     * @return stringBuilder
     */
    public static StringBuilder getStringBuilder() {
        // Returns the same shared builder every time. The safe pattern is: clear it, append, then
        // call toString to take a copy before any other code clears it again.
        return stringBuilder;
    }

    /**
     * Fetching events list as list so we can modify it if necessary.
     * @return events list
     */
    public static List<EventNotification> getEventsList() {
        // Returns the live list, not a copy, so changes made through it also change what addEvent
        // later trims.
        return eventsList;
    }

    /**
     * Setting existing events list with new events list (after loading etc.)
     * @param eventsList new events list
     */
    public static void setEventsList(List<EventNotification> eventsList) {
        // The given list is stored as it is. It must support add and remove(0), because addEvent
        // calls both. A fixed-size or unmodifiable list throws UnsupportedOperationException
        // there, and null makes addEvent throw NullPointerException.
        Assets.eventsList = eventsList;
    }

    /**
     * Adding event to existing events list to store maximum of 30 events so we dont waste too much data from memory
     * @param eventNotification event to add
     */
    public static void addEvent(EventNotification eventNotification) {
        // New events go to the end, so index 0 always holds the oldest entry still kept.
        Assets.eventsList.add(eventNotification);
        // This keeps only the newest thirty events. For example, a list holding 30 grows to 31 on
        // add, and the oldest is then dropped to bring it back to 30. Only one entry is removed
        // per call, so a list set to 40 entries stays at 40 after each add.
        if (eventsList.size() > 30) {
            // The int argument selects remove by position rather than remove by object. On an
            // ArrayList this shifts every remaining element down by one.
            Assets.eventsList.remove(0);
        }
    }

    /**
     * Winter look (e.g. the storekeeper's winter animation) from December to February
     * @return true in the winter months
     */
    public static boolean winterIsComing() {
        // Calendar months are zero-based and read in the default time zone at the moment of the
        // call, so the result can change while the game is running.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // With the constants DECEMBER = 11, JANUARY = 0 and FEBRUARY = 1, exactly those three
        // months return true. March gives 2, so it returns false.
        return month == Calendar.DECEMBER || month == Calendar.JANUARY || month == Calendar.FEBRUARY;
    }

    /**
     * Fetching game event listener
     * @return game event listener
     */
    public static GameEventListener getGameEventListener() {
        // Returns null if no listener has been set.
        return gameEventListener;
    }

    /**
     * Setting game event listener
     * @param gameEventListener listener to set
     */
    public static void setGameEventListener(GameEventListener gameEventListener) {
        // Holds only one listener at a time; a new one replaces the previous one.
        Assets.gameEventListener = gameEventListener;
    }

    /**
     * Getting specific texture in the assets folder
     * @param path required path file to texture
     * @return texture
     */
    public static Texture getTexture(String path) {
        // Uses Linear filtering by default, which smooths scaled images.
        return getTexture(path, Texture.TextureFilter.Linear);
    }

    /**
     * Getting specific texture and modyfing it quality (smoothness as in linear or more 'blocky' as in nearest)
     * @param path required path file to texture
     * @param filter specific filter we want to apply
     * @return Modyfied texture
     */
    public static Texture getTexture(String path, Texture.TextureFilter filter) {
        // The manager is created here when missing, so textures can load before init. A later init
        // call replaces this manager, and textures already loaded stay in the old one.
        if (assetManager == null) {
            assetManager = new AssetManager();
        }

        // The first request for a path queues it and then blocks the calling thread in
        // finishLoading until the whole queue is done, including anything else already queued.
        // Later calls skip straight to the lookup.
        if (!assetManager.isLoaded(path)) {
            assetManager.load(path, Texture.class);
            assetManager.finishLoading();
        }

        // The filter is applied to the shared Texture on every call, for both minification and
        // magnification, so the most recent call decides the filter for every user of that path.
        // For example, getTexture(p, Nearest) followed by getTexture(p) leaves the texture using
        // Linear.
        Texture texture = assetManager.get(path, Texture.class);
        texture.setFilter(filter, filter);
        // This second lookup returns the same instance that was just filtered.
        return assetManager.get(path, Texture.class);
    }

    /**
     * Method for fetching TWEEN MANAGER for whole application
     * @return TweenManager
     */
    public static TweenManager getTweenManager() {
        // Null before init. Tweens registered here only advance when this manager's update method
        // is called.
        return tweenManager;
    }

    /**
     * Loading up texture atlas with certain path, or an empty atlas when no asset manager exists
     * @param path of the atlas file
     * @return retrieved texture atlas
     */
    public static TextureAtlas getTextureAtlas(String path) {
        // Unlike getTexture, this method does not create a manager when there is none.
        if (assetManager != null) {
            if (!assetManager.isLoaded(path)) {
                // Loads in the same blocking way as getTexture; loading the atlas also loads the
                // page textures it refers to.
                assetManager.load(path, TextureAtlas.class);
                assetManager.finishLoading();
            }
            // Returns the same atlas instance to every caller for this path.
            return assetManager.get(path, TextureAtlas.class);
        } else {
            // A new, empty atlas is built on each call and is not stored anywhere, so looking up a
            // region on it with findRegion returns null.
            return new TextureAtlas();
        }

    }

    /***
     * Loading up sound with certain path
     * @param path of the file
     * @return retrieved sound
     */
    public static Music getSound(String path) {
        // A null path returns null without touching the manager. A non-null path needs init to
        // have run first, because this method does not create the manager.
        if (path != null) {
            if (!assetManager.isLoaded(path)) {
                // Music is requested through the manager like the other assets, so every caller
                // gets one shared Music object for the path, and play or stop on it affects all of
                // them.
                assetManager.load(path, Music.class);
                assetManager.finishLoading();
            }
            return assetManager.get(path, Music.class);
        }
        return null;
    }

    /**
     * Getting rid of whole assets manager and its all assigned instances by calling dispose()
     */
    public static void dispose() {
        // Disposing the manager also disposes every texture, atlas and music it loaded, so none of
        // the objects handed out earlier may be used after this call. The field still points at
        // the disposed manager afterwards.
        assetManager.dispose();
    }

    /**
     * Generating main data in form of GsonMainData from applicationMain
     * @return GsonMainData
     */
    public static GsonMainData getMainData() {
        // Each call asks the application for freshly built data instead of reusing a stored copy.
        // It needs init to have set the application reference first.
        return applicationMain.generateMainData();
    }
}
