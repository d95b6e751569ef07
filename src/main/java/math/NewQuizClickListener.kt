/*
 * Pause-menu new-quiz button: it logs the event, starts the first level through QuizActivity and
 * hides the category status. A fullscreen ad follows unless ads are removed.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class NewQuizClickListener(private val activity: QuizActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        CompositeAnalytics.logEvent(AnalyticsEvent("game_pause", mapOf("name" to "new_quiz")))
        QuizActivity.startFirstLevelOf(activity)
        QuizActivity.hideCategoryStatus(activity)
        if (!activity.adsRemoved.get()) {
            QuizActivity.showFullscreenAd(activity)
        }
    }
}
