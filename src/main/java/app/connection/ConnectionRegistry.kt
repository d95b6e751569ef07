/*
 * Keeps one app-wide Connection reference, replaced by each setConnection call.
 */
package app.connection

/**
 * Holds the app-wide connection.
 */
object ConnectionRegistry : Connection {
    private var connection: Connection? = null
    @JvmStatic
    fun setConnection(connection: Connection) {
        this.connection = connection
    }
}
