package com.jalbeza.app.clicker.iab;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps only signature-verified purchases in mPurchases and reports to BillingUpdatesListener. It
 * starts connecting as soon as it is constructed.
 */
public class BillingManager implements PurchasesUpdatedListener {


    /**
     * Returns -1 until the first setup callback, then the latest setup code, including failures.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    // BillingClient to manage the whole process
    private BillingClient mBillingClient;

    /**
     * Holds only verified purchases. It is cleared and refilled on every successful query.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * The scan stops at the first exact, case-sensitive match. It returns false when the list is
     * empty.
     */
    public boolean checkPurchase(String product) {
        boolean purchased = false;
        for (int i = 0; i < mPurchases.size(); ++i) {
            if (mPurchases.get(i).getSku().equals(product)) {
                purchased = true;
                break;
            }
        }
        return purchased;
    }


    private String mBase64EncodedPublicKey;

    private BillingUpdatesListener mBillingUpdatesListener;

    private Activity mActivity;

    private Set<String> mTokensToBeConsumed;

    private static final String TAG = "BillingManager";

    // Response code returned by most recent response from onBillingSetupFinished.
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    private boolean mIsServiceConnected;

    /**
     * On successful setup, the listener hears onBillingClientSetupFinished before the first
     * purchase query runs.
     */
    public BillingManager(Activity context, String base64EncodedPublicKey, BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mBase64EncodedPublicKey = base64EncodedPublicKey;
        mActivity = context;
        mBillingUpdatesListener = updatesListener;

        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        Log.d(TAG, "Starting setup.");

        // Start setup for BillingClient.
        // The operation will finish, and call onBillingSetupFinished(), when setup is done
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                // Notifying the listener that billing client is ready
                Log.d(TAG, "Setup successful. Querying inventory.");
                queryPurchases();
            }
        });
    }

    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                long rqTime =System.currentTimeMillis();
                // "inapp" rows are always queried. "subs" rows are merged in only when
                // subscriptions are supported and their query returns code 0.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases("inapp");
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - rqTime) + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = mBillingClient.queryPurchases("subs");
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - rqTime) + "ms");

                    if (subscriptionResult.getPurchasesList() != null) Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: " + subscriptionResult.getPurchasesList().size());
                    else Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: List is empty");

                    if (subscriptionResult.getPurchasesList() != null && subscriptionResult.getResponseCode() == 0) {
                        // Subscription rows are appended to the in-app result, so one callback
                        // covers both kinds.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }
                // Runs even on error codes. onQueryPurchasesFinished then discards a result with a
                // non-zero code.
                onQueryPurchasesFinished(purchasesResult);
            }
        });
    }

    public void consumeAllPurchases(){
    }

    public void consumeAllPurchasesDebug(){
        Log.d(TAG, "Purchase list: " + mPurchases.size());
        for(Iterator<Purchase> it = mPurchases.iterator(); it.hasNext(); )
        {
            Purchase purchase = it.next();
            Log.d(TAG, "Trying to consume purchase: " + purchase.getSku());
            // Tokens already scheduled are skipped inside consumeAsync.
            consumeAsync(purchase.getPurchaseToken());
        }
    }


    public void destroy() {
        Log.d(TAG, "Destroying the manager.");

        // The field is nulled only inside this check. After that, onQueryPurchasesFinished ignores
        // late query results.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        // A null oldSkus means no product is being replaced.
        initiatePurchaseFlow(skuId, null, billingType);
    }

    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(skuId)
                        .setType(billingType).setOldSkus(oldSkus).build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        });
    }

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != 0 || result == null) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        List<Purchase> verifiedPurchases = new ArrayList<>();
        if (result.getPurchasesList() != null) {
            for (Purchase purchase  : result.getPurchasesList()){
                if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    mPurchases.add(purchase);
                    verifiedPurchases.add(purchase);
                } else {
                    Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                }
            }
        }

        mBillingUpdatesListener.onQueryInventoryCompleted(result.getResponseCode(), verifiedPurchases);
    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>
     * Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     */
    public boolean areSubscriptionsSupported() {
        // Only code 0 counts as supported. Any other code is logged and treated as unsupported.
        int responseCode = mBillingClient.isFeatureSupported("subscriptions");
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Handles the purchase
     * <p>Note: for each purchase, the signature is checked on the client.
     * See {@link Security#verifyPurchase(String, String, String)}
     * </p>
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);

        // There is no duplicate check. A purchase reported twice stays twice until the next
        // successful query replaces the list.
        mPurchases.add(purchase);
    }

    public interface  ServiceConnectedListener{
        void onServiceConnected(int resultCode);
    }

    /**
     * Start a connection to Google Play
     *
     * @param executeOnSuccess - this runnable will be executed once the connection to the Google Play
     */
    public void startServiceConnection( final Runnable executeOnSuccess) {
        // On code 0 the flag is set and the runnable runs. On any other code the runnable is
        // dropped and only the code is kept.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);

                if (billingResponseCode == 0) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Written after the runnable has run, so the runnable still reads the previous
                // code.
                mBillingClientResponseCode = billingResponseCode;
            }
            @Override
            public void onBillingServiceDisconnected() {
                // The next request through executeServiceRequest will reconnect.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * In case if the service is currently disconnected, we will initiate a
     * service connection.
     * Otherwise we are going to execute the runnable as usual.
     */
    private void executeServiceRequest(Runnable runnable) {
        // Runs synchronously when connected. Otherwise it runs from the setup callback, and never
        // runs if setup fails.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time
            startServiceConnection(runnable);
        }
    }

    /**
     * Receives updated purchases from the billing client.
     * <p>
     * Each purchase with a valid signature is stored locally.
     *
     * @param responseCode the response code from the Play Store
     * @param purchases the current list of the purchases
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Non-zero codes and null lists produce no listener call. handlePurchase verifies again
        // and stores only verified purchases.
        if (responseCode == 0 && purchases != null) {
            List<Purchase> verifiedPurchases = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    verifiedPurchases.add(purchase);
                }
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(verifiedPurchases);
        }
    }

    /**
     * Query purchase details from Google Play
     *
     * @param skuType Either "inapp" or "subs";
     * @param skuList List of SKUs;
     * @param listener A listener to provide SkuDetails;
     */
    public void querySkuDetailsAsync(final String skuType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                skuDetailsParamsBuilder.setSkusList(skuList).setType(skuType);
                mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Handles the consumption of the product. After a successful consumption the user can buy this
     * product again.
     *
     * @param purchaseToken Token that identifies the purchase to be removed.
     */
    public void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                    // Only success is acted on. Every stored entry with the token is removed, and
                    // the listener receives the first of them.
                    if (responseCode == 0) {
                        List<Purchase> purchases = new ArrayList<>();

                        for (Purchase  purchase : mPurchases){
                            if(purchase.getPurchaseToken().equals(purchaseToken)){
                                purchases.add(purchase);
                            }
                        }

                        if(!purchases.isEmpty()){
                            mBillingUpdatesListener.onConsumeFinished(purchases.get(0), responseCode);
                            mPurchases.removeAll(purchases);
                        }
                    }
                }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchaseToken, onConsumeListener);
            }
        });
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(mBase64EncodedPublicKey, signedData, signature);
        } catch (Exception e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Receives the results of billing client setup, purchase updates, consumption and inventory queries.
     */
    public interface BillingUpdatesListener {

        /**
         * Called only after a setup response of 0, before the first purchase query.
         */
        void onBillingClientSetupFinished();

        void onConsumeFinished(Purchase purchase, int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onQueryInventoryCompleted(int responseCode, @Nullable List<Purchase> purchases);
    }
}
