/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal, two characters per
 * byte, or an empty string if MD5 is unavailable.
 */
package app.hash

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {
    fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8 by default.
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF maps negative bytes into 0..255. toHexString drops leading
                // zeros, so the loop pads them back, e.g. 0x0A gives "a" then "0a".
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2)
                    h = "0" + h
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

}
