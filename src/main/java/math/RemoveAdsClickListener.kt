/*
 * Main-screen remove-ads button: it logs a "billing_click" event, then starts the purchase flow
 * through launchRemoveAdsPurchase.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class RemoveAdsClickListener(private val activity: QuizActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        CompositeAnalytics.logEvent(
            AnalyticsEvent(
                "billing_click", mapOf(
                    "name" to "main_remove_ads"
                )
            )
        )
        this.activity.launchRemoveAdsPurchase()
    }
}
