// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient, library 1.x), which is
// not served. It connects, and answers product details with prices from a product list that stands
// for the Play Console's in-app products: billing/products.properties on the class path
// (stubs/main/resources), one "sku=display price" line per in-app product. No payment can be made:
// every purchase flow ends as not paid (USER_CANCELED) and no purchase is ever owned, unless a test
// grants one with grantPurchaseForTest. Callbacks come on the main looper, as in the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    static final String PRODUCT_FILE = "billing/products.properties";
    private static final String TAG = "BillingClient";

    /** Purchases a test has granted and the app has not consumed yet. */
    private static final List<Purchase> ownedPurchases = new ArrayList<Purchase>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Properties products = new Properties();
    private volatile boolean ready;

    /**
     * The context is not used here; the real library binds to the Play billing service with it.
     */
    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
        InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(PRODUCT_FILE);
        if (in == null) {
            Log.w(TAG, "no " + PRODUCT_FILE + " on the class path: no product is for sale");
            return;
        }
        try {
            products.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + PRODUCT_FILE, e);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test-only: makes the purchase owned, as if it had been paid. queryPurchases lists it and a
     * purchase flow for its SKU reports it until it is consumed. Nothing else ever grants a purchase.
     */
    public static void grantPurchaseForTest(Purchase purchase) {
        synchronized (ownedPurchases) {
            ownedPurchases.add(purchase);
        }
    }

    /**
     * Connecting here always succeeds with OK once the main looper runs the post, while the real
     * library can report that the billing service is unavailable.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Log.d(TAG, "connected");
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
        Log.d(TAG, "disconnected");
    }

    public boolean isReady() {
        return ready;
    }

    public int isFeatureSupported(String feature) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        // Only subscriptions are reported as supported, and this is fixed, while the real library
        // asks Play.
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> result = new ArrayList<Purchase>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (ownedPurchases) {
                result.addAll(ownedPurchases);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, result);
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<SkuDetails>();
                // A request for subscriptions gets an empty list here, while the real library asks
                // Play for their details.
                if (SkuType.INAPP.equals(params.getSkuType())) {
                    for (String sku : params.getSkusList()) {
                        String price = products.getProperty(sku);
                        if (price == null) {
                            continue;
                        }
                        try {
                            JSONObject json = new JSONObject();
                            json.put("productId", sku);
                            json.put("type", SkuType.INAPP);
                            json.put("price", price.trim());
                            details.add(new SkuDetails(json.toString()));
                        } catch (JSONException e) {
                            Log.e(TAG, "bad product " + sku, e);
                        }
                    }
                }
                listener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /**
     * The activity is ignored because no purchase screen is shown, unlike the real library, which
     * opens Play's purchase screen over it.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (products.getProperty(params.getSku()) == null) {
                    Log.d(TAG, "purchase flow: " + params.getSku() + " is not for sale");
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null);
                    return;
                }
                List<Purchase> paid = new ArrayList<Purchase>();
                synchronized (ownedPurchases) {
                    for (Purchase purchase : ownedPurchases) {
                        if (purchase.getSku().equals(params.getSku())) {
                            paid.add(purchase);
                        }
                    }
                }
                if (paid.isEmpty()) {
                    Log.d(TAG, "purchase flow: " + params.getSku() + " not paid");
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, paid);
                }
            }
        });
        return BillingResponse.OK;
    }

    /**
     * Unlike launchBillingFlow, this does not check ready, while the real library answers
     * SERVICE_DISCONNECTED when it is not connected.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean consumed = false;
                synchronized (ownedPurchases) {
                    for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
                        if (it.next().getPurchaseToken().equals(purchaseToken)) {
                            it.remove();
                            consumed = true;
                        }
                    }
                }
                listener.onConsumeResponse(consumed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
