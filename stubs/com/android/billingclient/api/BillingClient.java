// Stand-in for Google Play Billing's client: there is no store here, so nothing is owned unless a test calls setOwnedForTest.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static PurchasesUpdatedListener lastListener;

    /** Test only: sets the products the user owns and reports them as a purchase update. */
    public static void setOwnedForTest(String... skus) {
        owned.clear();
        for (String sku : skus) {
            owned.add(new Purchase(sku));
        }
        if (lastListener != null) {
            lastListener.onPurchasesUpdated(new BillingResult(), new ArrayList<>(owned));
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            lastListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult());
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(), new ArrayList<>(owned));
    }
}
