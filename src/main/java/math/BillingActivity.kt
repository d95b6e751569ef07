/*
 * Sells and checks a single "remove_ads" in-app product, and keeps the adsRemoved flag that
 * decides whether banner ads show. onCreate, onStart and onResume all call startBillingCheck,
 * which once per session queries the purchase and starts a DelayedAdCheck thread that queries
 * again later. Query results reach setAdsRemoved on the UI thread through ConsentCallback.
 * Purchase results arrive in onPurchasesUpdated, which logs each response code and passes
 * successful purchases to handlePurchase. Subclasses supply banner visibility, the SKU key, the
 * consent dialog and the reaction when billing is unavailable.
 */
package math

import android.os.Bundle
import android.view.KeyEvent
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics
import app.billing.BillingClientWrapper
import app.billing.BillingClientWrapper.LaunchBillingFlow
import app.billing.BillingClientWrapper.PurchaseListCallback
import app.billing.BillingClientWrapper.PurchaseQueryAction
import app.consent.GdprConsentHelper
import app.device.AppUtils
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRConsent
import com.michaelflisar.gdprdialog.GDPRConsentState
import com.michaelflisar.gdprdialog.GDPRLocation
import com.norrilix.quiz.kids.math.R
import quiz.BaseQuizScreen
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

abstract class BillingActivity : BaseQuizScreen(), PurchasesUpdatedListener {

    /**
     * lateinit, assigned in onCreate before the first startBillingCheck; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingManager: BillingClientWrapper

    /**
     * True between onPause and the next onStart. It is atomic because DelayedAdCheck reads it from
     * its own thread to skip queries while the screen is not visible.
     */
    private val isPaused = AtomicBoolean(false)

    internal val restoreFlag = AtomicBoolean(false)

    /**
     * Lets only the first of onCreate, onStart and onResume start a check. onPause clears it, so
     * after a pause the next onResume, or onStart after a stop, starts a fresh check.
     */
    private val sessionStarted = AtomicBoolean(false)

    /**
     * True once "remove_ads" is confirmed. Other classes also read it: the click listeners and
     * InterstitialRunnable skip fullscreen ads and consent prompts while it is set.
     */
    val adsRemoved = AtomicBoolean(false)

    /**
     * Holds "remove_ads" after launchRemoveAdsPurchase. It is emptied after every
     * onPurchasesUpdated call, in handlePurchase and in onDestroy.
     */
    private var pendingSku = ""

    companion object {
        /**
         * Gives the nested DelayedAdCheck read access to the private isPaused flag.
         */
        private fun getPaused(activity: BillingActivity): AtomicBoolean {
            return activity.isPaused
        }

        private const val TAG2 = "a"
    }

    override fun onStart() {
        super.onStart()
        // Clearing the flag lets DelayedAdCheck's delayed queries run again once the screen is
        // visible.
        isPaused.set(false)
        startBillingCheck("onStart")

    }

    override fun onDestroy() {
        pendingSku = ""
        // Ends the connection held by the wrapper's billing client before the activity is torn
        // down.
        billingManager.billingClient.endConnection()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        startBillingCheck("onResume")
    }

    override fun onPause() {
        isPaused.set(true)
        // Resetting here lets the next onResume or onStart run a new billing check.
        sessionStarted.set(false)
        super.onPause()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        billingManager = BillingClientWrapper(this)
        startBillingCheck("onCreate")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Key shortcuts: minus starts the purchase and slash runs restorePurchases. The event is
        // passed to the superclass in every case.
        when (keyCode) {
            KeyEvent.KEYCODE_MINUS -> launchRemoveAdsPurchase()
            KeyEvent.KEYCODE_SLASH -> restorePurchases()
            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Reads cached in-app purchases synchronously and asks the client to consume each "remove_ads"
     * purchase, with results going to the wrapper's purchaseListener. It then clears adsRemoved
     * and shows ads. A null result or list skips the consume step but still re-enables ads.
     */
    protected open fun restorePurchases() {
        val result = billingManager.billingClient.queryPurchases("inapp")
        if (result?.purchasesList != null) {
            "purchase list size == " + result.purchasesList.size
            for (purchase in result.purchasesList) {
                if ("remove_ads" == purchase.sku) {
                    billingManager.billingClient.consumeAsync(
                        purchase.purchaseToken,
                        billingManager.purchaseListener
                    )
                }
            }
        }
        adsRemoved.set(false)
        enableAds()
    }

    /**
     * Acts only on "remove_ads". It stores the purchase time under the "r_a_t" long preference,
     * logs "purchased_remove_ads", sets adsRemoved and hides ads through refreshAdState. Finally
     * it records GDPR consent as NO_CONSENT with location IN_EAA_OR_UNKNOWN.
     */
    protected fun handlePurchase(purchase: Purchase) {
        if ("remove_ads" == purchase.sku) {
            val sku = purchase.sku
            val purchaseTime = purchase.purchaseTime
            pendingSku = ""
            AppUtils.Helpers.setPref(
                (this), "r_a_t", AppUtils.PrefType.LONG,
                purchaseTime
            )
            CompositeAnalytics.logEvent(
                AnalyticsEvent(
                    "billing",
                    mapOf("name" to "purchased_$sku")
                )
            )
            adsRemoved.set(true)
            refreshAdState()
            val instance = GDPR.getInstance()
            val consentState = GDPRConsentState(this, GDPRConsent.NO_CONSENT, GDPRLocation.IN_EAA_OR_UNKNOWN)
            instance.setConsent(consentState)
        }
    }

    /**
     * Every code from -2 to 8 is logged as a named event; any other code only clears pendingSku.
     * Code 0 handles each purchase in the list, and a null list does nothing. Code 1 also shows a
     * toast and may reopen consent. Code 3 also calls onBillingUnavailable. Code 7 also re-reads
     * purchase history.
     */
    final override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        when (responseCode) {
            -2 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "feauture_not_supported")
                ))
            }
            -1 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "service_disconnected")
                ))
            }
            0 -> if (purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            }
            1 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "user_canceled")
                ))
                showToast(getString2(
                        R.string.purchaseCanceled))
                pendingSku = ""
                val gdprInstance = GDPR.getInstance()
                val consentInfo =
                    gdprInstance.consentState
                // Consent is reset and the dialog shown again only when the stored consent is
                // NO_CONSENT, which is the value handlePurchase writes.
                if (consentInfo.consent == GDPRConsent.NO_CONSENT) {
                    GdprConsentHelper.resetConsent()
                    showConsentDialog()
                }
            }
            2 -> {
                CompositeAnalytics.logEvent(
                    AnalyticsEvent(
                        "billing",
                        mapOf("name" to "service_unavailable")
                    )
                )
                getString2(
                    R.string.networkConnectionRequired
                )
            }
            3 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "billing_unavailable")
                ))
                getString2(
                    R.string.billingServiceUnavailable
                )
                onBillingUnavailable()
            }
            4 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "item_unavailable")
                ))
            }
            5 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "developer_error")
                ))
            }
            6 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "error")
                ))
            }
            7 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "item_already_owned")
                ))
                // An already-owned item is fed through handlePurchase through the history query,
                // so adsRemoved can still be set.
                billingManager.billingClient.queryPurchaseHistoryAsync("inapp", PurchaseListCallback(this::handlePurchase))
            }
            8 -> {
                CompositeAnalytics.logEvent(AnalyticsEvent(
                    "billing",
                    mapOf("name" to "item_not_owned")
                ))
            }
        }
        // Runs after every branch, including unknown codes.
        pendingSku = ""
    }

    protected fun canShowAds(): Boolean {
        return !adsRemoved.get()
    }

    /**
     * Queues a PurchaseQueryAction for "remove_ads" and the subclass's SKU key on the wrapper's
     * whenReady. Its Boolean result goes to ConsentCallback, which applies it to adsRemoved on the
     * UI thread.
     */
    protected fun verifyRemoveAdsPurchase() {
        val skuKey = getSkuKey()
        val callback = ConsentCallback(this)
        val action = PurchaseQueryAction(
            billingManager,
            "remove_ads",
            skuKey,
            callback
        )
        billingManager.whenReady(
            action
        )
    }

    /**
     * A false result sets the flag to false and shows the banner again, even if it was hidden
     * before.
     */
    protected fun setAdsRemoved(removed: Boolean) {
        if (removed) {
            adsRemoved.set(true)
        } else {
            adsRemoved.set(false)
        }
        refreshAdState()
    }

    /**
     * Each run queries the purchase now and also starts a DelayedAdCheck thread that queries again
     * 5 s later.
     */
    protected fun startBillingCheck(from: String) {
        if (!sessionStarted.get()) {
            sessionStarted.set(true)
            verifyRemoveAdsPurchase()
            thread(block = DelayedAdCheck(this))
        }
    }

    /**
     * Queues the purchase flow for the "remove_ads" in-app product on whenReady, then records
     * pendingSku.
     */
    fun launchRemoveAdsPurchase() {
        val action = LaunchBillingFlow(
            billingManager, "remove_ads", "inapp"

        )
        billingManager.whenReady(action)
        pendingSku = "remove_ads"
    }

    /**
     * Keeps the banner in step with adsRemoved. setAdsRemoved and handlePurchase call it after
     * changing the flag.
     */
    protected fun refreshAdState() {
        if (adsRemoved.get()) disableAds() else enableAds()
    }

    /**
     * Calls loadAd on the current presenter, if there is one, then drops the presenter and hides
     * the banner.
     */
    protected open fun disableAds() {
        presenter?.loadAd(this)
        presenter = null
        setBannerVisible(false)
    }
    /**
     * Sends "onEnableAds" through onMessage, then shows the banner.
     */
    protected open fun enableAds() {
        onMessage("onEnableAds")
        setBannerVisible(true)
    }
    abstract fun setBannerVisible(visible: Boolean)

    abstract fun getSkuKey(): String

    abstract fun showConsentDialog()

    abstract fun onBillingUnavailable()

    /**
     * Runs on its own thread, so its sleeps do not block the UI. After 5 s it queries the purchase
     * again, and 8 s later (13 s in total) it reads "r_a_t". Each step runs only while ads still
     * show and the screen is not paused.
     */
    class DelayedAdCheck(private val activity: BillingActivity) : Function0<Unit> {

        override fun invoke() {
            Thread.sleep(5000L)
            if (activity.canShowAds() && !getPaused(activity).get()) {
                activity.verifyRemoveAdsPurchase()
            }
            Thread.sleep(8000L)
            if (activity.canShowAds() && !getPaused(activity).get()) {

                AppUtils.Helpers.getLongPref((activity), "r_a_t", 0L)
            }
        }
    }

    /**
     * Takes the Boolean from the purchase query and posts ConsentUpdateTask to the main thread.
     * setAdsRemoved changes banner views there, not on the caller's thread.
     */
    class ConsentCallback(private val activity: BillingActivity) : Function1<Boolean, Unit> {

        override fun invoke(value: Boolean) {
            activity.runOnUiThread(ConsentUpdateTask(this, value))
        }

        class ConsentUpdateTask(private val callback: ConsentCallback, private val value: Boolean) : Runnable {

            override fun run() {
                callback.activity.setAdsRemoved(value)
            }
        }
    }
}
