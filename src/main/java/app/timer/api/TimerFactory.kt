/*
 * Builds a Timer from a duration, a tick interval, and tick and finish callbacks.
 */
package app.timer.api

interface TimerFactory {
    fun create(millisInFuture: Long, countDownInterval: Long, onTickFunction: (Long) -> Unit,
               onFinishFunction: () -> Unit): Timer
}
