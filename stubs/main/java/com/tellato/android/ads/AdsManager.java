// Stand-in for the maker's ads library (com.tellato.android.ads.AdsManager), which is not served. No ad
// network is reached: a rewarded ad "loads" on the main looper's next turn and is then available;
// showing it completes at once and reports its reward, and the next ad starts loading.
package com.tellato.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {

    public interface AdRewardCallback {
        void onLoaded();

        void onFailed();
    }

    private static final String TAG = "AdsManager";
    private static final String REWARD_TYPE = "reward";
    private static final int REWARD_AMOUNT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdRewardCallback> waiting = new ArrayList<AdRewardCallback>();
    private boolean loading;
    private boolean loaded;
    private boolean destroyed;

    public AdsManager(Activity activity) {
        loadRewardedAd();
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "resumed");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "paused");
    }

    public void onDestroy(Activity activity) {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        Log.d(TAG, "destroyed");
    }

    public boolean checkAdRewardAvailability(Activity activity) {
        return loaded;
    }

    public void showAdReward(Activity activity, final ActionAdRewardListener listener) {
        if (!loaded) {
            Log.d(TAG, "no rewarded ad to show");
            listener.startActionFailed();
            return;
        }
        loaded = false;
        Log.d(TAG, "showing rewarded ad");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "rewarded ad completed, reward: " + REWARD_AMOUNT + " " + REWARD_TYPE);
                listener.startActionSuccess(REWARD_TYPE, REWARD_AMOUNT);
                loadRewardedAd();
            }
        });
    }

    /** Answers onLoaded as soon as an ad is available, or onFailed when none is within the timeout. */
    public void checkAdrewardsAvailableCallback(Activity activity, final AdRewardCallback callback, long timeoutMillis) {
        if (loaded) {
            callback.onLoaded();
            return;
        }
        waiting.add(callback);
        loadRewardedAd();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waiting.remove(callback)) {
                    Log.d(TAG, "no rewarded ad within the timeout");
                    callback.onFailed();
                }
            }
        }, timeoutMillis);
    }

    private void loadRewardedAd() {
        if (loading || loaded || destroyed) {
            return;
        }
        loading = true;
        Log.d(TAG, "loading rewarded ad");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                Log.d(TAG, "rewarded ad loaded");
                List<AdRewardCallback> callbacks = new ArrayList<AdRewardCallback>(waiting);
                waiting.clear();
                for (AdRewardCallback callback : callbacks) {
                    callback.onLoaded();
                }
            }
        });
    }
}
