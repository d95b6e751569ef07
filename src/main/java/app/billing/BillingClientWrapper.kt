/*
 * Wraps a Play Billing client built for an activity, which must also serve as the client's
 * purchases listener. Work runs through whenReady, which connects on demand and then runs a
 * callback. The nested PurchaseQueryAction and LaunchBillingFlow are such callbacks: the first
 * checks owned in-app items by their signature, and the second starts a purchase. Setup failures
 * and disconnects reach the activity's listener as a response code with no purchases.
 */
package app.billing

import android.app.Activity
import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.PurchaseHistoryResponseListener

class BillingClientWrapper(private val activity: Activity) {
    //@formatter:off
    companion object BillingResponses {
        /**
         * Turns a billing response code into a readable label; a code not listed falls through, so
         * 9 gives "9 => unknown".
         */
        fun describeResponseCode(code: Int): String {
            val strCode: String = when (code) {
                  0 -> "0 => success"
                 -1 -> "-1 => service_disconnected"
                  1 -> "1 => user_cancelled. user pressed back or called a dialog"
                 -2 -> "-2 => feature_not_supported"
                  4 -> "4 => item_unavailable. requested product is not available for purchase"
                  2 -> "2 => service_unavailable. network connection is down"
                  7 -> "7 => item_already_owned"
                  3 -> "3 => billing_unavailable. billing api version is not supported for the type requested"
                  8 -> "8 => item_not_owned. Failure to consume since item is not owned"
                  5 -> "5 => developer_error. app not correctly signed, no permission, etc"
                  6 -> "6 => result_error. Fatal error; no internet connection; Card refused"
                  else -> "$code => unknown"
            }
            return strCode
        }
    }
    //@formatter:on

    private val listener: PurchasesUpdatedListener =
            activity as PurchasesUpdatedListener
    val billingClient: BillingClient
    val purchaseListener: ConsumeResponseListener

    /**
     * The activity cast above throws ClassCastException during construction unless the activity
     * implements PurchasesUpdatedListener; that listener receives every purchase update from the
     * client built here.
     */
    init {
        //@formatter:off
        billingClient = BillingClient
                .newBuilder(activity)
                .setListener(listener)
                .build()
        // Shows a long toast only when a consume returns OK.
        purchaseListener = object : ConsumeResponseListener {
            override fun onConsumeResponse(responseCode: Int, purchaseToken: String?) {
                BillingResponses.describeResponseCode(responseCode)
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Toast.makeText(activity, "debug Revoked purchase", Toast.LENGTH_LONG).show()
                }
                if (responseCode == BillingClient.BillingResponse.DEVELOPER_ERROR) {
                    "is purchaseToken correct $purchaseToken. or dev has other problems"
                }
            }
        }
        //@formatter:on
    }

    /**
     * Runs onReady at once if the client is already connected; otherwise it starts a connection
     * and runs onReady only after setup returns OK. On a failed setup onReady is dropped, and the
     * code goes to the listener instead.
     */
    fun whenReady(onReady: () -> Unit) {
        if (billingClient.isReady) {
            onReady()
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(responseCode: Int) {
                    BillingResponses.describeResponseCode(responseCode)
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        onReady()
                    } else {
                        listener.onPurchasesUpdated(responseCode, null)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // A disconnect is reported as -1, which describeResponseCode labels
                    // service_disconnected; onReady is not retried.
                    listener.onPurchasesUpdated(-1, null)
                }
            })
        }
    }

    /**
     * Checks owned in-app purchases for one sku. As a () -> Unit it can be passed to whenReady, so
     * the query runs once the client is connected.
     */
    class PurchaseQueryAction(
            private val wrapper: BillingClientWrapper,
            private val sku: String,
            private val publicKey: String,
            private val onResult: (purchased: Boolean) -> Unit) : () -> Unit {
        override fun invoke() {
            val purchasesResultLiveData = wrapper.billingClient.queryPurchases("inapp")
            var purchased = false

            // A null result or a null list leaves purchased false.
            if (purchasesResultLiveData != null && purchasesResultLiveData.purchasesList != null) {
                val purchaseList = purchasesResultLiveData.purchasesList
                for (purchase in purchaseList) { // check the list to see if any purchases we're looking for are in it
                    // Several purchases may match the sku; one verified match is enough to report
                    // true.
                    if (purchase.sku == sku) {
                        val originalJson = purchase.originalJson
                        val signature = purchase.signature

                        // a purchase whose signature does not verify is not counted and is reported to analytics
                        if (SignatureVerifier.verifySignature(publicKey, originalJson, signature)) {
                            purchased = true
                        } else {
                            CompositeAnalytics.logEvent(AnalyticsEvent(
                                    "billing",
                                    mapOf("name" to "signature_failed")))
                        }
                    }
                }
            }
            // onResult runs exactly once per invoke, with false when nothing matched or verified.
            onResult(purchased)
        }

    }

    /**
     * Hands each purchase from a history response to onPurchase in list order; a null list
     * triggers no calls.
     */
    class PurchaseListCallback(private val onPurchase: (purchase: Purchase) -> Unit) : PurchaseHistoryResponseListener {
        override fun onPurchaseHistoryResponse(list: List<Purchase>?) {
            if (list != null) {
                for (purchase in list) {
                    onPurchase(purchase)
                }
            }
        }
    }

    /**
     * Starts the purchase screen for one sku and type on the wrapper's activity; passing it to
     * whenReady makes it run on a connected client.
     */
    class LaunchBillingFlow(
            private val wrapper: BillingClientWrapper,
            private val sku: String,
            private val skuType: String) : () -> Unit {
        override fun invoke() {
            val flowParams = BillingFlowParams.newBuilder()
                    .setSku(sku)
                    .setType(skuType)
                    .build()
            wrapper.billingClient.launchBillingFlow(wrapper.activity, flowParams)
        }
    }
}
