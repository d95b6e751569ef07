/*
 * Finishes an answer. It optionally plays the feedback sound, stops the ticker and adds the
 * question's points to both timeBonus and elapsedMillis. After blocking for AppConfig.delayMillis,
 * it posts DelayedUpdateTask to the UI thread.
 */
package math

import app.state2.Screen
import config.AppConfig
import config.SoundPlayer

class DelayedAdAction(
    private val activity: QuizActivity,
    private val withFeedback: Boolean,
    private val correct: Boolean
) : Function0<Unit> {

    override fun invoke() {
        if (withFeedback && QuizActivity.isTickingEnabled(this.activity)) {
            SoundPlayer.playFeedback(this.correct)
        }
        QuizActivity.getTicker(this.activity).stop()
        this.activity.quizState.timeBonus = this.activity.quizState.timeBonus + this.activity.quizState.points
        this.activity.quizState.elapsedMillis = this.activity.quizState.elapsedMillis + this.activity.quizState.points
        val delay = AppConfig.delayMillis
        try {
            Thread.sleep(delay)
        } catch (e: InterruptedException) {
            // an interrupted pause simply ends early
        }
        // Checked after the sleep, so leaving the game screen during the pause cancels the update.
        if (this.activity.storage.state == Screen.GAME) {
            this.activity.runOnUiThread(DelayedUpdateTask(this.activity, this))
        }
    }

    class DelayedUpdateTask(private val activity: QuizActivity, private val delayedAdAction: DelayedAdAction?) : Runnable {

        override fun run() {
            QuizActivity.showScoreText(this.activity, this.activity.quizState.timeBonus.toString())
            // With 10 questions and skips at 10, the score is saved and the finish status shown
            // instead of loading another question.
            if (this.activity.quizState.skips == this.activity.quizState.questionCount) {
                QuizActivity.saveScore(this.activity)
                QuizActivity.showFinishStatus(this.activity)
                return
            }
            this.activity.nextQuestion()
        }
    }
}
