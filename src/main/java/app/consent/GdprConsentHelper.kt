/*
 * Wraps the GDPR dialog library and the Google consent SDK for a host activity. createSetup builds
 * a GDPRSetup. checkAndShow then reads the stored consent state and either reports it back through
 * the activity's IGDPRCallback, or, while consent is still needed, starts a location check or a
 * direct request. resetConsent and checkAndShow both call checkIsInitialised on the shared GDPR
 * instance before using it.
 */
package app.consent

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.google.ads.consent.ConsentInformation
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRNetwork
import com.michaelflisar.gdprdialog.GDPRSetup
import com.michaelflisar.gdprdialog.GDPRConsent
import com.michaelflisar.gdprdialog.GDPRLocation
import com.michaelflisar.gdprdialog.GDPRConsentState
import com.michaelflisar.gdprdialog.helper.GDPRLocationCheckTask

object GdprConsentHelper {
    private val logTag = "" + '\u00bb' + ' ' + GdprConsentHelper::class.java.simpleName

    @JvmStatic
    fun resetConsent() {
        val instance = GDPR.getInstance()
        instance.checkIsInitialised()
        // Stores a newly constructed GDPRConsentState in place of whatever consent was saved
        // before.
        instance.setConsent(GDPRConsentState())
    }

    @Suppress("unused")
    @JvmStatic
    fun isInEeaOrUnknown(context: Context): Boolean {
        val instance = ConsentInformation.getInstance(context)
        return instance.isRequestLocationInEeaOrUnknown
    }


    @JvmStatic
    fun createSetup(privacyPolicyUrl: String, vararg networks: GDPRNetwork): GDPRSetup {
        val gdprSetup = GDPRSetup(*networks)

        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            gdprSetup.privacyPolicyUrl =
                    if (privacyPolicyUrl.startsWith("https://") || privacyPolicyUrl.startsWith("http://")) privacyPolicyUrl else "http://$privacyPolicyUrl"
        }
        // Both flags are set on every setup, whatever the arguments are.
        gdprSetup.showPrivacyPolicy = true
        gdprSetup.forceSelection = true

        return gdprSetup
    }

    @JvmStatic
    fun <T> checkAndShow(activity: T, gdprSetup: GDPRSetup)
            where T : AppCompatActivity, T : GDPR.IGDPRCallback {


        val gdpr = GDPR.getInstance()
        gdpr.checkIsInitialised()
        // vorhandene constent auslesen
        val consent = gdpr.consentState

        var showConsentInfo = false
        // UNKNOWN always asks, NO_CONSENT asks only when allowNoConsent() is false, and any other
        // state reuses the stored consent.
        when (consent.consent) {
            GDPRConsent.UNKNOWN -> showConsentInfo = true
            GDPRConsent.NO_CONSENT -> showConsentInfo = !gdprSetup.allowNoConsent()
            else -> showConsentInfo = false
        }

        // When consent is needed, the location check runs only if at least one ad or other network
        // is configured; with none, the activity is asked directly to request consent.
        if (showConsentInfo) {
            // Consent Prüfung durchführen!!!
            if (gdprSetup.adNetworks.size > 0 || gdprSetup.otherNetworks.size > 0) {
                gdpr.locationCheckTask = GDPRLocationCheckTask(activity, gdprSetup)
                gdpr.locationCheckTask.execute()
            } else {
                val listener = activity
                listener.onConsentNeedsToBeRequested()
            }
        } else {
            // Consent von früher liegt vor:
            activity.onConsentInfoUpdate(consent, false)
        }
    }

    @JvmStatic
    fun showConsentDialogAtLocation(activity: AppCompatActivity, gdprSetup: GDPRSetup, location: GDPRLocation) {
        GDPR.showDialog(activity, gdprSetup, location)
    }
}
