/*
 * Carries a custom event name with one key and value, all plain strings that can be read and
 * replaced through getters and setters. The nested Groups class holds string constants for event
 * names.
 */
package com.jalnetor.game.events.logger;

public class FabricEvent {

    private String customEvent;

    /**
     * All three fields are set here. key and value are declared further down, but field order has
     * no effect on these assignments.
     */
    public FabricEvent(String customEvent, String key, String value) {
        this.customEvent = customEvent;
        this.key = key;
        this.value = value;
    }

    private String key;

    public String getCustomEvent() {
        return customEvent;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setCustomEvent(String customEvent) {
        this.customEvent = customEvent;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;

    /**
     * Each entry is a plain string, some with spaces and colons, such as "Max_bakery: 1-10". The
     * fields are public static and not final, so assigning one changes the value every later
     * reader sees.
     */
    public static class Groups {
        public static String SETTINGS = "Settings";
        public static String DAILY_REWARD = "Daily_reward";
        public static String TUTORIAL = "TutorialNew";
        public static String FINISH_GAME = "Finish_game";
        public static String MAX_BAKERY_1_10 = "Max_bakery: 1-10";
        public static String MAX_BAKERY_11_20 = "Max_bakery: 11-20";
        public static String MAX_STOREKEEPER_1_10 = "Max_storekeeper: 1-10";
        public static String BUILD_1_10 = "Build: 1-10";
        public static String BUILD_11_20 = "Build: 11-20";
        public static String MAX_STOREKEEPER_11_20 = "Max_storekeeper: 11-20";
        public static String MAX_STOREHOUSE_1_10 = "Max_storehouse: 1-10";
        public static String MAX_STOREHOUSE_11_20 = "Max_storehouse: 11-20";
        public static String VIPCASH_USE = "VipCash_use";
        public static String OFFLINE_CASH_DIALOG = "Offline_cash_dialog";
        public static String EXIT_DIALOG = "Exit_dialog";
        public static String UI_ICONS = "UI_Icons";
        public static String IAB_CLICK = "IAB click";
        public static String LOOT = "Loot";
        public static String DROPPED_BREAD = "Dropped_bread";
    }


}
