// Stand-in for Play Billing's PurchaseHistoryResponseListener; receives the purchase history (null when not connected).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    /**
     * Unlike the billing library's listener, no response code is passed.
     */
    void onPurchaseHistoryResponse(List<Purchase> purchases);
}
