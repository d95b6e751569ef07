/*
 * Home-screen share button: it logs a "home_share" social event, then calls the activity's
 * onHideLoading.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class HomeShareClickListener(private val activity: QuizActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        CompositeAnalytics.logEvent(
            AnalyticsEvent(
                "social", mapOf(
                    "name" to "home_share"
                )
            )
        )
        activity.onHideLoading()
    }
}
