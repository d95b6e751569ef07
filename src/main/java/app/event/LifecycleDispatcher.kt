package app.event

object LifecycleDispatcher {
    private val listeners: MutableList<LifecycleListener> = ArrayList()
    private var resumed: Any? = null
    @JvmStatic
    fun dispatch(action: LifecycleAction) {
        for (l in listeners) l.onLifecycleAction(action)
        // Listeners are dropped after DESTROY and must register again for the next activity.
        if (action == LifecycleAction.DESTROY) listeners.clear()
    }
    /**
     * An action from an activity. The DESTROY of an activity other than the one resumed last, such
     * as an older one that ends after a newer one started, leaves the live listeners alone.
     */
    @JvmStatic
    fun dispatch(action: LifecycleAction, sender: Any) {
        if (action == LifecycleAction.RESUME) resumed = sender
        if (action != LifecycleAction.DESTROY || sender === resumed) dispatch(action)
        if (action == LifecycleAction.DESTROY && sender === resumed) resumed = null
    }
    @JvmStatic
    fun addListener(listener: LifecycleListener) { listeners.add(listener) }
}
