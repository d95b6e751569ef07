/*
 * Base listener with empty callbacks, so subclasses override only the events they need.
 */
package app.timer.api

open class TickerListener {
    open fun onFinish() {}

    open fun onTick(millis: Long) {}
}
