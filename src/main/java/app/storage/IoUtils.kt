/*
 * Closes a Reader that may be null and discards any IOException from the close.
 */
package app.storage

import java.io.IOException
import java.io.Reader

object IoUtils {
    @JvmStatic
    fun closeQuietly(reader: Reader?) {
        try {
            reader?.close()
        } catch (_: IOException) { }
    }

    private const val TAG = "b"
}
