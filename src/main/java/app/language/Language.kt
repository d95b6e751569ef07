/*
 * Gives each supported language a fixed numeric id and a language code. fromCode scans the
 * constants in declaration order for a matching id, so fromCode(14) returns HEBREW and fromCode(0)
 * falls back to ENGLISH.
 */
package app.language

enum class Language(@JvmField val id: Long, @JvmField val code: String) {
    ENGLISH(1, "en"),
    TURKISH(2, "tr"),
    FRENCH(3, "fr"),
    SPANISH(4, "es"),
    DEUTSCH(5, "de"),
    ITALIANO(6, "it"),
    RUSSIAN(7, "ru"),
    CZECH(8, "cs"),
    POLISH(9, "pl"),
    PORTUGUESE(10, "pt"),
    HINDI(11, "hi"),
    THAI(12, "th"),
    ARABIC(13, "ar"),
    HEBREW(14, "iw"),
    CHINESE(15, "zh"),
    DANISH(16, "da"),
    DUTCH(17, "nl"),
    FINNISH(18, "fi"),
    INDONESIAN(19, "in"),
    JAPANESE(20, "ja"),
    KOREAN(21, "ko"),
    NORWEGIAN(22, "no"),
    SWEDISH(23, "sv"),
    VIETNAMESE(24, "vi"),
    GREEK(25, "el"),
    HUNGARIAN(26, "hu"),
    MALAY(27, "ms");

    companion object Lookup {
        /** Returns the language with this id; English for any other id, as HouseAdView's images. */
        @JvmStatic
        fun fromCode(id: Long): Language = values().firstOrNull { it.id == id } ?: ENGLISH
    }
}
