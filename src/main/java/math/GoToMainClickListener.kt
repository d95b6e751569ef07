/*
 * Handles the pause-menu button back to main. It deletes the current category's questions, resets
 * its count to 0, logs the event and rebuilds the views. A fullscreen ad follows unless ads are
 * removed.
 */
package math

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.CompositeAnalytics

class GoToMainClickListener(private val activity: QuizActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        QuizActivity.deleteQuestionsFor(activity, QuizActivity.getCategory(activity).id)
        QuizActivity.getCategoryCounts(activity).put(QuizActivity.getCategory(activity).id, 0)
        CompositeAnalytics.logEvent(AnalyticsEvent("game_pause", mapOf("name" to "goto_main")))
        activity.initViews()
        if (!activity.adsRemoved.get()) {
            QuizActivity.showFullscreenAd(activity)
        }
    }
}
