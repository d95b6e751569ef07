package app.event

object LifecycleDispatcher {
    private val listeners: MutableList<LifecycleListener> = ArrayList()
    @JvmStatic
    fun dispatch(action: LifecycleAction) {
        for (l in listeners) l.onLifecycleAction(action)
        // Listeners are dropped after DESTROY and must register again for the next activity.
        if (action == LifecycleAction.DESTROY) listeners.clear()
    }
    @JvmStatic
    fun addListener(listener: LifecycleListener) { listeners.add(listener) }
}
