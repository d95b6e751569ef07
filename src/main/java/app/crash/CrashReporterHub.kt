/*
 * Passes each reported Throwable to every registered listener in registration order; a listener
 * registered twice is called twice.
 */
package app.crash

object CrashReporterHub : CrashListener {
    private val crashers = ArrayList<CrashListener>()

    @JvmStatic
    fun register(crasher: CrashListener) {
        crashers.add(crasher)
    }

    override fun report(e: Throwable) {
        for (crasher in crashers) {
            crasher.report(e)
        }
    }
}
