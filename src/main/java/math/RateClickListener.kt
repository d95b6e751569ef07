/*
 * Finish-screen rate button: it logs an "info" and a "social" event, then opens the rate page.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class RateClickListener(private val activity: QuizActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        CompositeAnalytics.logEvent(AnalyticsEvent("info", mapOf("name" to "rate")))
        CompositeAnalytics.logEvent(AnalyticsEvent("social", mapOf("name" to "finish_rate")))
        QuizActivity.openRatePage(activity)
    }
}
