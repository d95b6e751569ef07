/*
 * Wires process-wide services when the application starts: GDPR consent, Firebase analytics,
 * Crashlytics crash reporting, the connection and context holders, the audio player factory and
 * the Ticker timer factory. Each service is registered with an object built on this application
 * context. Activities can then reach the services through the static registries.
 */
package math

import android.support.multidex.MultiDexApplication
import app.analytics.CompositeAnalytics
import app.analytics.FirebaseAnalyticsTracker
import app.audio.PlayerFactory
import app.audio.player.PlayerRegistry
import app.connection.ConnectionRegistry
import app.context.ApplicationContextHolder
import app.context2.AppContextHolder
import app.context2.DelegateHolder
import app.crash.CrashReporterHub
import app.crash.CrashlyticsReporter
import com.michaelflisar.gdprdialog.GDPR

class MyApplication : MultiDexApplication() {
    companion object {
        val appPackage = "com.example.quiz.kids.math"
        private const val TAG = "MyApplication"
    }
    override fun onCreate() {
        super.onCreate()
        GDPR.getInstance().init(this)
        CompositeAnalytics.addPlatform(FirebaseAnalyticsTracker(this))
        CrashReporterHub.register(CrashlyticsReporter(this))
        ConnectionRegistry.setConnection(ApplicationContextHolder(this))
        DelegateHolder.setDelegate(AppContextHolder(this))
        val pf = PlayerFactory(this)
        PlayerRegistry.setPlayerFactory(pf)
        if (FactoryInitializer != null) FactoryInitializer()
    }
}
