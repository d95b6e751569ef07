/*
 * Holds fixed app settings in one object: request timing, the ordered list of offered languages,
 * ad publisher ids and ad switches, and the sound files used for quiz feedback.
 */
package config

import app.language.Language

object AppConfig {
	val timeoutMillis: Long = 45_000
	val delayMillis: Long = 1_500
	val languages: List<Language> = listOf(
		Language.CZECH,
		Language.DEUTSCH,
		Language.ENGLISH,
		Language.SPANISH,
		Language.FRENCH,
		Language.ITALIANO,
		Language.POLISH,
		Language.PORTUGUESE,
		Language.TURKISH,
		Language.RUSSIAN,
		Language.HINDI,
		Language.THAI,
		Language.ARABIC,
		Language.HEBREW,
		Language.CHINESE,
		Language.DANISH,
		Language.DUTCH,
		Language.FINNISH,
		Language.INDONESIAN,
		Language.JAPANESE,
		Language.KOREAN,
		Language.NORWEGIAN,
		Language.SWEDISH,
		Language.VIETNAMESE,
		Language.GREEK,
		Language.HUNGARIAN,
		Language.MALAY
	)
	val adPublisherIds: Array<String> = arrayOf("pub-XXXXXXXXXXXXXXXX")
	@JvmField
	val showAds: Boolean = true
	/** Ad requests as a test device. */
	@JvmField
	val testMode: Boolean = false
	/**
	 * SoundPlayer only ever plays the first entry of each sound array, so any later entries are
	 * never chosen.
	 */
	val applauseSounds: Array<String> = arrayOf("sound/applause_1.ogg")
	val wrongAnswerSounds: Array<String> = arrayOf("sound/wrong_answer_1.ogg")
}
