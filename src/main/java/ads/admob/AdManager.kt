/*
 * Loads and shows Google Mobile Ads interstitials and banners through one process-wide AdManager
 * held by InstanceHolder. Each showAd call first overwrites the shared settings (child-directed
 * flag, personalization, test device hash) and then acts on the AdType. PREPARE_FULLSCREEN creates
 * an interstitial and starts loading it, SHOW_FULLSCREEN shows it if it has loaded, and BANNER
 * attaches a new AdView to the pubLayout view. buildRequest turns the settings into an AdRequest,
 * so they must be set before a load starts. dispatchAction forwards activity pause, resume and
 * destroy to the current banner.
 */
package ads.admob

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.widget.LinearLayout
import app.adtype.AdType
import app.event.LifecycleAction
import app.event.LifecycleListener
import app.hash.Md5Hasher
import app.resourceids.ResourceIds
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import java.util.Locale

/** Facade for interstitial and banner ads. */
class AdManager private constructor() : LifecycleListener {
    /**
     * The latest interstitial; each PREPARE_FULLSCREEN replaces it, and showInterstitialIfLoaded
     * reads it.
     */
    private var interstitial: InterstitialAd? = null
    /**
     * The current banner and the target of dispatchAction; each BANNER placement destroys and
     * replaces it.
     */
    private var banner: AdView? = null
    private var childDirected = false
    private var personalizedAds = false
    /**
     * The uppercase MD5 of the device ANDROID_ID when test mode was requested, otherwise null
     * after resetTestMode.
     */
    private var testDeviceId: String? = null
    private var useTestDevice = false

    private fun buildRequest(): AdRequest {
        val builder = AdRequest.Builder()
        // A fixed id is added as a test device on every request, whatever the settings.
        val emulatorId = "B3EEABB8EE11C2BE770B684D95219ECB"
        builder.addTestDevice(emulatorId)
        // The stored hash is added only while useTestDevice is false, and resetTestMode sets it
        // false on every showAd call.
        testDeviceId?.let { if (!useTestDevice) builder.addTestDevice(it) }

        val extras = Bundle()
        // Child-directed mode tags the request both in the extras and through the builder, capping
        // content rating at G.
        if (childDirected) {
            extras.putBoolean("is_designed_for_families", true)
            extras.putString("max_ad_content_rating", "G")
            builder.tagForChildDirectedTreatment(true).setIsDesignedForFamilies(true)
        }
        // npa=1 asks AdMob for non-personalized ads; leaving it out keeps ads personalized.
        if (!personalizedAds) {
            extras.putString("npa", "1")
        }
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        return builder.build()
    }

    /**
     * Shows the interstitial and returns true only when one exists and has finished loading;
     * returns false otherwise, including before any PREPARE_FULLSCREEN.
     */
    fun showInterstitialIfLoaded(): Boolean {
        interstitial?.takeIf { it.isLoaded }?.let {
            it.show()
            return true
        }
        return false
    }

    /**
     * Ignores the action; the banner follows the lifecycle through dispatchAction instead.
     */
    override fun onLifecycleAction(action: LifecycleAction) {
        // no-op
    }

    /**
     * The object is initialized on first access, which gives one AdManager per process.
     */
    private object InstanceHolder {
        val instance: AdManager? = AdManager()
    }

    companion object {
        private const val TAG = "b"

        @JvmStatic
        fun resetTestMode(manager: AdManager) {
            manager.useTestDevice = false
            manager.testDeviceId = null
        }

        @JvmStatic
        fun setTestDeviceId(manager: AdManager, id: String) {
            manager.testDeviceId = id
        }

        @JvmStatic
        fun setChildDirected(manager: AdManager, value: Boolean) {
            manager.childDirected = value
        }

        @JvmStatic
        fun setPersonalizedAds(manager: AdManager, value: Boolean) {
            manager.personalizedAds = value
        }

        /** Show or prepare an advertisement depending on the placement. */
        @JvmStatic
        fun showAd(
            context: Context?,
            activity: AppCompatActivity?,
            type: AdType,
            adId: String,
            useTestDevice: Boolean,
            adListener: AdListener?,
            childDirected: Boolean,
            personalizedAds: Boolean
        ): Boolean {
            val manager = InstanceHolder.instance
            // A null activity or context returns false before any setting changes.
            if (manager == null || activity == null || context == null) {
                return false
            }
            setChildDirected(manager, childDirected)
            setPersonalizedAds(manager, personalizedAds)
            // Clears the earlier test id, so a call without test mode does not reuse one from a
            // previous call.
            resetTestMode(manager)
            if (useTestDevice) {
                val androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
                )
                // The result is 32 hex characters, uppercased with a fixed locale so it does not
                // depend on the device language.
                val hash = Md5Hasher.md5(androidId).uppercase(Locale.ENGLISH)
                setTestDeviceId(manager, hash)
            }
            when (type) {
                AdType.PREPARE_FULLSCREEN -> {
                    val interstitial = InterstitialAd(activity!!)
                    manager.interstitial = interstitial
                    interstitial.setAdUnitId(adId)
                    // Without a caller listener, a BaseAdListener subclass that only calls its
                    // superclass is used.
                    val listener = adListener ?: object : BaseAdListener() {
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                        }
                    }
                    interstitial.setAdListener(listener)
                    interstitial.loadAd(manager.buildRequest())
                    // Loading has just started, so this normally returns false; a later
                    // SHOW_FULLSCREEN call shows the ad.
                    return manager.showInterstitialIfLoaded()
                }
                AdType.SHOW_FULLSCREEN -> {
                    return manager.showInterstitialIfLoaded()
                }
                AdType.BANNER -> {
                    // Without a pubLayout LinearLayout no banner is created, but the call still
                    // returns true.
                    val rootLayout = activity!!.findViewById<LinearLayout>(ResourceIds.ViewIds.pubLayout)
                    if (rootLayout != null) {
                        val size = AdSize.SMART_BANNER
                        val adView = AdView(context)
                        // Destroying the old banner first leaves one live AdView for
                        // dispatchAction to track.
                        manager.banner?.destroy()
                        manager.banner = adView
                        adView.setAdUnitId(adId)
                        adView.setAdSize(size)
                        // Every callback is empty, so load failures and clicks are ignored.
                        adView.setAdListener(object : AdListener() {
                            override fun onAdLoaded() {
                                // no-op
                            }

                            override fun onAdClicked() {
                                // no-op
                            }

                            override fun onAdImpression() {
                                // no-op
                            }

                            override fun onAdFailedToLoad(errorCode: Int) {
                                // no-op
                            }

                            override fun onAdLeftApplication() {
                                // no-op
                            }

                            override fun onAdClosed() {
                                // no-op
                            }

                            override fun onAdOpened() {
                                // no-op
                            }
                        })
                        rootLayout.addView(adView)
                        adView.loadAd(manager.buildRequest())
                    }
                }
            }
            // Only BANNER reaches this line, because both fullscreen branches return earlier.
            return true
        }

        /** Dispatch lifecycle action to the active banner. */
        @JvmStatic
        fun dispatchAction(action: LifecycleAction) {
            val manager = InstanceHolder.instance ?: return
            when (action) {
                LifecycleAction.PAUSE -> manager.banner?.pause()
                LifecycleAction.RESUME -> manager.banner?.resume()
                // DESTROY keeps the reference, so a later BANNER call destroys this AdView again
                // before replacing it.
                LifecycleAction.DESTROY -> manager.banner?.destroy()
            }
        }
    }
}
