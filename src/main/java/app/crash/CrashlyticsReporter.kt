package app.crash

import android.content.Context
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Fabric

/**
 * Construction registers Crashlytics with Fabric, which logException needs, so construct this
 * before report is called.
 */
class CrashlyticsReporter(appContext: Context) : CrashListener {
    private val tag = CrashlyticsReporter::class.java.simpleName

    init {
        val core = CrashlyticsCore.Builder()
                .disabled(false)
                .build()
        val crashlytics = Crashlytics.Builder()
                .core(core)
                .build()
        // The built kit is not the one registered; Fabric gets a fresh default instance
        Fabric.with(appContext, Crashlytics())
    }

    override fun report(e: Throwable) {
        Crashlytics.logException(e)
    }
}
