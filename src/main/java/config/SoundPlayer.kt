/*
 * Plays the first applause sound for a correct answer and the first wrong-answer sound otherwise.
 */
package config

import app.device.AppUtils

object SoundPlayer {
	fun playFeedback(correct: Boolean) {
		val sounds = if (correct) AppConfig.applauseSounds else AppConfig.wrongAnswerSounds
		AppUtils.Helpers.getPlayerType("system").play(sounds[0])
	}
}
