/*
 * Wires up the ticking-sound, effect-sound and GDPR settings buttons. Both sound settings are
 * boolean preferences that default to true. Each toggle flips the stored value and then redraws
 * its button from the stored value. The click listeners log the new state to analytics after
 * toggling. The GDPR button shows only when ads are not removed and the user is in the EEA or
 * their region is unknown. Clicking it logs two events and reopens the consent dialog.
 */
package quiz

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics
import app.consent.GdprConsentHelper
import app.device.AppUtils
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRConsent
import com.norrilix.quiz.kids.math.R
import math.QuizActivity

object SettingsButtons {

    private const val TAG = "g"

    class EffectsClickListener(private val activity: QuizActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            SettingsButtons.toggleEffectSound(activity)
            // The preference is read again after toggling, so the label matches the new stored
            // value; for example, turning sound off logs effects_off.
            val label = if (SettingsButtons.isEffectSoundOn(activity)) "effects_on" else "effects_off"
            CompositeAnalytics.logEvent(AnalyticsEvent("settings", mapOf("name" to label)))
        }
    }

    class SoundClickListener(private val activity: QuizActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            SettingsButtons.toggleTickingSound(activity)
            val label = if (SettingsButtons.isTickingSoundOn(activity)) "sound_on" else "sound_off"
            CompositeAnalytics.logEvent(AnalyticsEvent("settings", mapOf("name" to label)))
        }
    }

    fun initSoundButton(activity: QuizActivity) {
        // The key playTickingSound also appears in toggleTickingSound and isTickingSoundOn, and
        // all three must stay the same.
        val enabled = AppUtils.Helpers.getBoolPref(activity.applicationContext, "playTickingSound", true)
        AppUtils.Helpers.setImageByState(activity, enabled, R.id.btnBgSound, R.drawable.ic_timer_24dp, R.drawable.ic_timer_off_24dp)
    }

    fun initEffectsButton(activity: QuizActivity) {
        val enabled = AppUtils.Helpers.getBoolPref(activity.applicationContext, "playEffectSound", true)
        AppUtils.Helpers.setImageByState(activity, enabled, R.id.btnEffectsSound, R.drawable.ic_volume_up, R.drawable.ic_volume_off)
    }

    fun toggleTickingSound(activity: QuizActivity) {
        val ctx = activity.applicationContext
        val enabled = AppUtils.Helpers.getBoolPref(ctx, "playTickingSound", true)
        // The flip is a separate read and write, so two fast toggles each act on whatever value is
        // stored at that moment.
        AppUtils.Helpers.setPref(ctx, "playTickingSound", AppUtils.PrefType.BOOLEAN, !enabled)
        initSoundButton(activity)
    }

    fun toggleEffectSound(activity: QuizActivity) {
        val ctx = activity.applicationContext
        val enabled = AppUtils.Helpers.getBoolPref(ctx, "playEffectSound", true)
        AppUtils.Helpers.setPref(ctx, "playEffectSound", AppUtils.PrefType.BOOLEAN, !enabled)
        initEffectsButton(activity)
    }

    fun isEffectSoundOn(ctx: Context): Boolean {
        return AppUtils.Helpers.getBoolPref(ctx, "playEffectSound", true)
    }

    fun isTickingSoundOn(ctx: Context): Boolean {
        return AppUtils.Helpers.getBoolPref(ctx, "playTickingSound", true)
    }

    /**
     * Returns true for every context.
     */
    fun shouldShowConsent(applicationContext: Context): Boolean {
        return true
    }

    /**
     * Hides the GDPR settings button when ads are gone or user
     * is not in the EEA region.
     */
    fun setupGdprButton(activity: QuizActivity) {
        // Either cast throws if its id is missing from the current layout or names a view of
        // another type.
        val button = activity.findViewById(R.id.btnGDPRSettings) as ImageView
        val text = activity.findViewById(R.id.btnGDPRSettingsText) as TextView
        text.text = activity.getString2(R.string.yourData)
        if (activity.adsRemoved.get() || !GdprConsentHelper.isInEeaOrUnknown(activity)) {
            // INVISIBLE rather than GONE keeps the space of both views in the layout.
            text.visibility = View.INVISIBLE
            button.visibility = View.INVISIBLE
        } else {
            text.visibility = View.VISIBLE
            button.visibility = View.VISIBLE
            button.setOnClickListener(View.OnClickListener { view ->
                val event = AnalyticsEvent("settings", mapOf("name" to "gdpr"))
                CompositeAnalytics.logEvent(event)
                val screenEvent = AnalyticsEvent("screen", mapOf("name" to "gdpr"))
                CompositeAnalytics.logEvent(screenEvent)
                // Reset a non-personal-only consent before showing the dialog again
                val gdpr = GDPR.getInstance()
                val currentConsent = gdpr.consentState
                if (currentConsent.consent == GDPRConsent.NON_PERSONAL_CONSENT_ONLY) {
                    GdprConsentHelper.resetConsent()
                }
                // The setup and consent location are read when the button is clicked, not when the
                // listener is set, so later changes on the activity take effect.
                val consentLocation = activity.consentLocation
                GDPR.getInstance()
                val gdprSetup = activity.gdprSetup
                GDPR.showDialog(activity, gdprSetup, consentLocation)
            })
        }
    }
}
