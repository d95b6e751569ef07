/*
 * Supplies Timer instances backed by CountdownTimerAdapter, so code that depends only on
 * TimerFactory gets Android countdown timers.
 */
package app.timer

import app.timer.api.Timer
import app.timer.api.TimerFactory

class TimerFactoryImpl: TimerFactory {
    override fun create(millisInFuture: Long, countDownInterval: Long, onTickFunction: (Long) -> Unit,
                        onFinishFunction: () -> Unit): Timer {
        return CountdownTimerAdapter(millisInFuture, countDownInterval, onTickFunction, onFinishFunction)
    }
}
