// Stand-in for Play Billing's BillingClientStateListener (billing library 1.x shape).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
