// Stand-in for Play Billing's BillingClient (billing library 1.x shape): connects to an offline store that
// holds no purchases (only a test's own call can place one) and cannot take payments, so the app stays unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A final class built directly here, whereas the library's BillingClient is abstract with an
 * internal implementation.
 */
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

    /** What the store owns: nothing, unless a test's own call places a purchase there. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean closed;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library's builder keeps it to bind to the Play Store
     * billing service.
     */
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

    /** For tests only: the store then owns this purchase, until it is consumed. */
    public static void addOwnedPurchaseForTest(Purchase purchase) {
        owned.add(purchase);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<Purchase> history = ready ? new ArrayList<>(owned) : null;
        mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(history));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int code = BillingResponse.SERVICE_DISCONNECTED;
        if (ready) {
            code = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken))
                    ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        }
        final int responseCode = code;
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
