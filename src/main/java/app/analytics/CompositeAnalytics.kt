/*
 * Forwards each analytics call to every platform registered through addPlatform, in the order
 * added; calls made before any platform is added reach none.
 */
package app.analytics

object CompositeAnalytics : PlatformAnalytics {
    private val platforms = mutableListOf<PlatformAnalytics>()
    fun addPlatform(platformAnalytics: PlatformAnalytics) {
        platforms += platformAnalytics
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        platforms.forEach { it.setAnalyticsEnabled(enabled) }
    }

    override fun logEvent(event: AnalyticsEvent) {
        platforms.forEach { it.logEvent(event) }
    }

    override fun setUserProperty(key: String, value: String) {
        platforms.forEach { it.setUserProperty(key, value) }
    }
}
