/*
 * Holds an event name and an optional parameter map for logging.
 */
package app.analytics

data class AnalyticsEvent(
        val name: String,
        val params: Map<String, Any>?) {
    override fun toString() = "Event(name=$name, params=$params)"
}
