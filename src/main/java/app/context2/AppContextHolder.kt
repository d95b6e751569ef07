/*
 * Wraps an application Context as a Delegate and keeps it privately.
 */
package app.context2

import android.content.Context

class AppContextHolder(applicationContext: Context) : Delegate {
    private val context: Context = applicationContext
}
