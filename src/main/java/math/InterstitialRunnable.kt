/*
 * Runs the GDPR consent check-and-show with the activity's setup, but only while ads are not
 * removed.
 */
package math

import app.consent.GdprConsentHelper

class InterstitialRunnable(private val activity: QuizActivity) : Runnable {
    override fun run() {
        if (!activity.adsRemoved.get()) {
            GdprConsentHelper.checkAndShow(activity, QuizActivity.gdprSetupOf(activity))
        }
    }
}
