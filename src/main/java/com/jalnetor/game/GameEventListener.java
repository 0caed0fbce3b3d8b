package com.jalnetor.game;

import com.jalnetor.game.interfaces.AdRewardActionListener;

/**
 * Calls the core game makes for ad rewards, alarms and the test-device check.
 */
public interface GameEventListener {
    void loadAdRewards(AdRewardActionListener listener);
    void checkAdRewards(AdRewardActionListener listener);
    void setAlarm(long triggerAtMillis, String packageName);
    void cancelAlarm();

    boolean isTestDevice();

    /**
     * Whether the app may write to external storage (the debug menu's prefs dump).
     */
    boolean hasPermissions();

    /**
     * Stops reporting this device as a test user to the analytics.
     */
    void disableTestUser();
}
