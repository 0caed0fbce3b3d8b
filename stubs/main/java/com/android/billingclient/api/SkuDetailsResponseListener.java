// Stand-in for Google Play Billing (com.android.billingclient.api.SkuDetailsResponseListener), which is not served.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
