/*
 * Keeps the stored pro status in line with Google Play Billing. The constructor connects a client
 * whose purchase listener is this object; once setup reports OK it queries the owned subscriptions
 * and passes the answer to the same onPurchasesUpdated, so the startup query and later purchase
 * updates share one path. That path writes AppPreference's pro flag and then tells the caller
 * through OnPurchaseUpdate. A failed setup leaves the stored flag as it was.
 */
package com.peldanor.android.keyboard.payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.peldanor.android.keyboard.payment.preference.AppPreference;
import com.peldanor.android.keyboard.util.AppConstant;

import java.util.List;

/**
 * Asks Google Play Billing for the subscriptions the user owns, on creation and on every purchase
 * update, records in AppPreference whether one of the app's products is among them, then calls
 * back OnPurchaseUpdate.
 */
public class BillingHandler implements PurchasesUpdatedListener {

    public interface OnPurchaseUpdate {
        void onPaymentUpdate();
    }

    private final Activity activity;
    private final OnPurchaseUpdate onPurchaseUpdate;
    private final BillingClient billingClient;

    public BillingHandler(Activity activity, OnPurchaseUpdate onPurchaseUpdate) {
        this.activity = activity;
        this.onPurchaseUpdate = onPurchaseUpdate;
        // setListener routes every later purchase update to onPurchasesUpdated on this object.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            onPurchasesUpdated(result, purchases);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A failed result leaves both the stored flag and the callback untouched.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        // Recomputed from scratch on each OK result: an empty list, or one holding only other
        // products, stores false and so clears an earlier pro status.
        boolean isProUser = false;
        for (Purchase purchase : purchases) {
            List<String> skus = purchase.getSkus();
            // One purchase holding either product makes this true, and the compound OR keeps it
            // true for the rest of the loop.
            isProUser |= skus.contains(AppConstant.SKU_PELDANOR_y199) || skus.contains(AppConstant.SKU_PELDANOR_m149);
        }
        AppPreference.setProUser(activity, isProUser);
        // Runs after apply, which updates the in-memory preferences at once, so the callback
        // already reads the new value.
        onPurchaseUpdate.onPaymentUpdate();
    }
}
