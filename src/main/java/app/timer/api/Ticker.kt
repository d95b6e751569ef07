/*
 * Drives a countdown, reports remaining whole ticks to a listener, and plays a ticking sound once
 * the count drops to a threshold. A TimerFactory must be set through the companion before start is
 * called. Each instance registers itself with LifecycleDispatcher when created, and any lifecycle
 * action stops it. stop cancels the timer, clears the sound flag and stops the named player.
 */
package app.timer.api

import app.audio.player.PlayerRegistry
import app.event.LifecycleAction
import app.event.LifecycleDispatcher
import app.event.LifecycleListener

class Ticker(private val tickerPlayerName: String, private val tickingSound: String): LifecycleListener {

    companion object {
        private val timerName = "ti"

        /**
         * Shared by all Ticker instances, and reading it before setTimerFactory throws an
         * uninitialized property exception.
         */
        private lateinit var cdtf: TimerFactory

        @Suppress("MemberVisibilityCanPrivate")
        fun setTimerFactory(timerFactory: TimerFactory) {
            cdtf = timerFactory
        }
    }

    /**
     * Serves both as the timer's tick interval and as the divisor that converts remaining
     * milliseconds into the reported value.
     */
    var tickDivisor = 1000L

    var finishListener: TickerListener? = null

    var tickListener: TickerListener? = null

    private var timer: Timer? = null

    /**
     * Set once the threshold is reached, so later ticks don't trigger the sound again until stop
     * clears it.
     */
    private var finished = false

    private val thresholdSeconds = 600L

    var soundEnabled = true

    init {
        LifecycleDispatcher.addListener(this)
    }

    @Suppress("unused")
    fun start(millisInFuture: Long) {
        // Cancelling an earlier timer first keeps two countdowns from feeding the same callbacks.
        timer?.cancel()
        timer = cdtf.create(millisInFuture, tickDivisor,
                this::onTicking, this::onTickingFinished)
        timer?.start()
    }

    fun stop() {
        timer?.cancel()
        finished = false
        val player = PlayerRegistry.getPlayer(tickerPlayerName)
        player.stop()
    }

    private fun onTicking(millis: Long) {
        val seconds = millis / tickDivisor
        tickListener?.onTick(seconds)
        // With the default divisor the threshold is 600 seconds. For example, 599999 ms left gives
        // 599, which triggers the sound.
        if (thresholdSeconds >= seconds && !finished) {
            finished = true
            if (soundEnabled) PlayerRegistry.getPlayer(tickerPlayerName).play(tickingSound)
        }
    }

    private fun onTickingFinished() {
        // stop runs before the finish listener, so the player is already stopped when onFinish is
        // called.
        stop()
        finishListener?.onFinish()
    }

    override fun onLifecycleAction(action: LifecycleAction) = stop()
}
