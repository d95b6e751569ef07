/*
 * Holds an application context as a Connection and rejects any other context at construction.
 */
package app.context

import android.app.Application
import android.content.Context
import app.connection.Connection

class ApplicationContextHolder(private val applicationContext: Context) : Connection {

    init {
        // Passing an activity or any other non-Application context throws RuntimeException.
        if (applicationContext !is Application) {
            throw RuntimeException(
                    "system  needs an application context but given activity context")
        }
    }

}
