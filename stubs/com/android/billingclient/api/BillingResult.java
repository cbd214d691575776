// Stand-in for Google Play Billing's result: the stand-in's calls always succeed.
package com.android.billingclient.api;

public class BillingResult {

    public int getResponseCode() {
        return BillingClient.BillingResponseCode.OK;
    }
}
