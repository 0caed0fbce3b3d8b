// Stand-in for the maker's ads library (com.tellato.android.ads.ActionAdRewardListener), which is not
// served. How a shown rewarded ad ended.
package com.tellato.android.ads;

public interface ActionAdRewardListener {
    void startActionSuccess(String action, int value);

    void startActionFailed();
}
