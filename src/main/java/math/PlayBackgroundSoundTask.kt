/*
 * Reloads the language preference and rebuilds the views. It then starts the "bg" player only when
 * the "playBgSound" preference is true, which defaults to false.
 */
package math

import app.device.AppUtils

class PlayBackgroundSoundTask(private val activity: QuizActivity) : Runnable {
    private val enabled = false

    override fun run() {
        QuizActivity.loadLanguagePref(activity)
        activity.initViews()
        if (AppUtils.Helpers.getBoolPref(activity.applicationContext, "playBgSound", false)) {
            AppUtils.Helpers.getPlayerType("bg").play()
        }
    }
}
