/*
 * The contract for receivers that are handed a Throwable to report.
 */
package app.crash

interface CrashListener {
    fun report(e: Throwable)
}
