/*
 * Installs a TimerFactoryImpl as the Ticker timer factory; MyApplication invokes it at startup.
 */
package math

import app.timer.TimerFactoryImpl
import app.timer.api.Ticker

object FactoryInitializer : Function0<Unit> {
    override fun invoke() {
        val factory = TimerFactoryImpl()
        Ticker.setTimerFactory(factory)
    }
}
