// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClientStateListener), which is not served.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    /**
     * This stub's BillingClient never calls this, while the real one calls it when the service
     * connection drops.
     */
    void onBillingServiceDisconnected();
}
