/*
 * Declares the calls each analytics backend handles, which CompositeAnalytics forwards to all.
 */
package app.analytics

interface PlatformAnalytics {
    fun setAnalyticsEnabled(enabled: Boolean)
    fun logEvent(event: AnalyticsEvent)
    fun setUserProperty(key: String, value: String)
}
