/*
 * Sends analytics calls to Firebase Analytics, copying an event's parameter map into a Bundle
 * under the same keys.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(context: Context) : PlatformAnalytics {
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    override fun setAnalyticsEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun logEvent(event: AnalyticsEvent) {
        // A null map gives a null bundle, so the event is logged without parameters.
        val bundle = event.params?.let {
            Bundle().apply {
                event.params.forEach {
                    // Int, Long and Double keep their type; any other value is cast to String, so
                    // a value of another type, such as a Boolean, throws ClassCastException.
                    when (val value = it.value) {
                        is Int -> putInt(it.key, value)
                        is Long -> putLong(it.key, value)
                        is Double -> putDouble(it.key, value)
                        else -> putString(it.key, value as String)
                    }
                }
            }
        }
        firebaseAnalytics.logEvent(event.name, bundle)
    }

    override fun setUserProperty(key: String, value: String) {
        firebaseAnalytics.setUserProperty(key, value)
    }
}
