/*
 * Home-screen rate button: it logs a "home_rate" social event, then opens the rate page through
 * QuizActivity.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class HomeRateClickListener(private val activity: QuizActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        CompositeAnalytics.logEvent(
            AnalyticsEvent(
                "social", mapOf(
                    "name" to "home_rate"
                )
            )
        )
        QuizActivity.openRatePage(activity)
    }
}
