package app.consent

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.google.ads.consent.ConsentInformation
import com.michaelflisar.gdprdialog.GDPRNetwork
import com.michaelflisar.gdprdialog.GDPRSetup
import com.michaelflisar.gdprdialog.h

object GdprConsentHelper {
    private val logTag = "" + '\u00bb' + ' ' + GdprConsentHelper::class.java.simpleName

    @JvmStatic
    fun resetConsent() {
        val instance = com.michaelflisar.gdprdialog.a_2.a()
        instance.b()
        instance.a(com.michaelflisar.gdprdialog.c())
    }

    @Suppress("unused")
    @JvmStatic
    fun isInEeaOrUnknown(context: Context): Boolean {
        // This is also true when the location could not be determined, so unknown is treated like
        // the EEA.
        val instance = ConsentInformation.getInstance(context)
        return instance.isRequestLocationInEeaOrUnknown
    }


    @JvmStatic
    fun createSetup(privacyPolicyUrl: String, vararg networks: GDPRNetwork): GDPRSetup {
        val gdprSetup = GDPRSetup(*networks)

        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            gdprSetup.a =
                    if (privacyPolicyUrl.startsWith("https://") || privacyPolicyUrl.startsWith("http://")) privacyPolicyUrl else "http://$privacyPolicyUrl"
        }
        gdprSetup.d = true
        gdprSetup.l = true

        return gdprSetup
    }

    @JvmStatic
    fun <T> checkAndShow(activity: T, gdprSetup: GDPRSetup)
            where T : AppCompatActivity, T : com.michaelflisar.gdprdialog.a_2.b_2 {


        val consentHelper = com.michaelflisar.gdprdialog.a_2.a()
        consentHelper.b()
        // vorhandene constent auslesen
        val consent = consentHelper.c()

        var showConsentInfo = false
        // UNKNOWN always asks, NO_CONSENT asks only when gdprSetup.a() is false, and any other
        // state reuses the stored consent.
        when (consent.a) {
            h.UNKNOWN -> showConsentInfo = true
            h.NO_CONSENT -> showConsentInfo = !gdprSetup.a()
            else -> showConsentInfo = false
        }

        String.format("consent check needed: %b, current consent: %s", showConsentInfo, consent.a())
        if (showConsentInfo) {
            // Consent Prüfung durchführen!!!
            if (gdprSetup.h.size > 0 || gdprSetup.m.size > 0) {
                consentHelper.c_3 = com.michaelflisar.gdprdialog.a.n(activity, gdprSetup)
                consentHelper.c_3.execute()
            } else {
                val listener = activity
                val builder = com.michaelflisar.gdprdialog.a.a_2()
                builder.a()
                builder.a = h.UNDEFINED
                listener.f_()
            }
        } else {
            // Consent von früher liegt vor:
            activity.a(consent, false)
        }
    }

    @JvmStatic
    fun showConsentDialogAtLocation(activity: AppCompatActivity, gdprSetup: GDPRSetup, location: h) {
        com.michaelflisar.gdprdialog.a_2.a()
        com.michaelflisar.gdprdialog.a_2.a(activity, gdprSetup, location)
    }
}
