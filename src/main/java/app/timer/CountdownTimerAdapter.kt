/*
 * Wraps Android's CountDownTimer behind the Timer abstraction, forwarding each tick's remaining
 * milliseconds and the finish event to the supplied callbacks.
 */
package app.timer

import android.os.CountDownTimer
import app.timer.api.Timer

class CountdownTimerAdapter(private val millisInFuture: Long, private val countDownInterval: Long,
                            private val onTickFunction: (Long) -> Unit, private val onFinishFunction: () -> Unit): Timer() {
    /**
     * The CountDownTimer is built once at construction, so start and cancel act on this single
     * instance.
     */
    private val timer = object: CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) = onTickFunction.invoke(millisUntilFinished)

        override fun onFinish() = onFinishFunction.invoke()
    }

    override fun cancel() = timer.cancel()

    override fun start() { timer.start() }
}
