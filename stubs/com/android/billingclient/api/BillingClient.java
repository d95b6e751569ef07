// Stand-in for Play Billing's BillingClient (billing library 1.x shape): connects to an offline store that
// holds no purchases and cannot take payments, so the app always stays unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static final String TAG = "BillingClient";

    /** Response codes, as the billing library 1.x defines them. */
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean closed;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /** The setup result arrives on the main looper; a closed client cannot be reused. */
    public void startConnection(final BillingClientStateListener stateListener) {
        if (closed) {
            stateListener.onBillingSetupFinished(BillingResponse.DEVELOPER_ERROR);
            return;
        }
        mainHandler.post(() -> {
            if (closed) {
                return;
            }
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        ready = false;
        closed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The offline store holds no purchases. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>());
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<Purchase> history = ready ? new ArrayList<Purchase>() : null;
        mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(history));
    }

    /** The store owns nothing, so there is nothing to consume. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        final int responseCode = ready ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler.post(() -> consumeListener.onConsumeResponse(responseCode, purchaseToken));
    }

    /** No payment can be made here: the failure is returned and also reported to the listener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = ready ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED;
        Log.w(TAG, "launchBillingFlow " + params.getSku() + " (" + params.getSkuType() + "): response " + code);
        listener.onPurchasesUpdated(code, null);
        return code;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
