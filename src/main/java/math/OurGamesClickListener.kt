/*
 * Home-screen button: it logs a "home_our_games" social event, then opens the developer page
 * through QuizActivity.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class OurGamesClickListener(private val activity: QuizActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        CompositeAnalytics.logEvent(
            AnalyticsEvent(
                "social", mapOf(
                    "name" to "home_our_games"
                )
            )
        )
        QuizActivity.openDeveloperPage(this.activity)
    }
}
