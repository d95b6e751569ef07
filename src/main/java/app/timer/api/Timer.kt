/*
 * Minimal start and cancel contract that Ticker uses to control whatever countdown backs it.
 */
package app.timer.api

abstract class Timer {
    abstract fun cancel()

    abstract fun start()
}
