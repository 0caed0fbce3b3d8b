// Stand-in for the maker's analytics library (com.tellato.android.event_grabber.EventGrabber), which is
// not served. Keeps the player's properties it is given and logs (android.util.Log) each app event
// with them instead of sending it.
package com.tellato.android.event_grabber;

import android.app.Activity;
import android.util.Log;

public class EventGrabber {

    private static final String TAG = "EventGrabber";
    private static EventGrabber instance;

    private String bigWallet;
    private int vipCash;
    private String bigEfficiency;
    private boolean testUser;
    private boolean premiumUser;

    private EventGrabber() {
    }

    public static synchronized EventGrabber getInstance() {
        if (instance == null) {
            instance = new EventGrabber();
        }
        return instance;
    }

    public void resume(Activity activity) {
        Log.d(TAG, "session resumed: " + activity.getClass().getSimpleName());
    }

    public synchronized void setBigWallet(String bigWallet) {
        this.bigWallet = bigWallet;
    }

    public synchronized void setVipCash(int vipCash) {
        this.vipCash = vipCash;
    }

    public synchronized void setBigEfficiency(String bigEfficiency) {
        this.bigEfficiency = bigEfficiency;
    }

    public synchronized void setTestUser(boolean testUser) {
        this.testUser = testUser;
    }

    public synchronized void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
    }

    public synchronized void sendAppEvent(String type, String stringValue, Double doubleValue, Integer integerValue, Long longValue) {
        Log.i(TAG, "app event " + type + ": string=" + stringValue + ", double=" + doubleValue + ", integer=" + integerValue
                + ", long=" + longValue + "; wallet=" + bigWallet + ", vipCash=" + vipCash + ", efficiency=" + bigEfficiency
                + ", testUser=" + testUser + ", premiumUser=" + premiumUser);
    }
}
