/*
 * Finish-screen share button: it logs an "info" event and a "finish_share" social event, then
 * calls the activity's onHideLoading.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class ShareClickListener(private val activity: QuizActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        CompositeAnalytics.logEvent(AnalyticsEvent("info", mapOf("name" to "share")))
        CompositeAnalytics.logEvent(
            AnalyticsEvent(
                "social", mapOf(
                    "name" to "finish_share"
                )
            )
        )
        this.activity.onHideLoading()
    }
}
