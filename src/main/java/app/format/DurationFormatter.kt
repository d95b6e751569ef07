/*
 * Turns a millisecond count into a space-separated string of unit parts from years down to
 * seconds, such as "1d 2h 5s". Each unit is taken greedily from the largest: its count is appended
 * and the remainder carries on to the next smaller unit. Units whose count is zero are skipped.
 */
package app.format

object DurationFormatter {
    fun formatDuration(millis: Long): String {
        val sb = StringBuilder()

        var remainderMillis = millis

        // 360-day year
        if (remainderMillis >= 31104000000L) {
            // Each part is appended with a leading space, and the trim at the end removes the one
            // before the first part.
            sb.append(" ").append(remainderMillis / 31104000000L).append("y")

            remainderMillis %= 31104000000L
        }

        // 30-day month
        if (remainderMillis >= 2592000000L) {
            sb.append(" ").append(remainderMillis / 2592000000L).append("M")

            remainderMillis %= 2592000000L
        }

        if (remainderMillis >= 604800000L) {
            sb.append(" ").append(remainderMillis / 604800000L).append("w")

            remainderMillis %= 604800000L
        }

        if (remainderMillis >= 86400000L) {
            sb.append(" ").append(remainderMillis / 86400000L).append("d")

            remainderMillis %= 86400000L
        }

        if (remainderMillis >= 3600000L) {
            sb.append(" ").append(remainderMillis / 3600000L).append("h")

            remainderMillis %= 3600000L
        }

        if (remainderMillis >= 60000L) {
            sb.append(" ").append(remainderMillis / 60000L).append("m")

            remainderMillis %= 60000L
        }

        if (remainderMillis >= 1000L) {
            // Anything left below one second is dropped, so 90500 ms gives "1m 30s". Inputs under
            // 1000 ms, including zero and negatives, yield an empty string.
            sb.append(" ").append(remainderMillis / 1000L).append("s")
        }

        return sb.toString().trim { it <= ' ' }
    }
}
