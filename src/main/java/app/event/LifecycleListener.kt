/*
 * Callback for components that receive LifecycleAction events from dispatchers.
 */
package app.event

interface LifecycleListener {
    fun onLifecycleAction(action: LifecycleAction)
}
