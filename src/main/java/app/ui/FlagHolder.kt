/*
 * Holds one process-wide boolean flag. Every accessor is synchronized on the object, so updates
 * from one thread are seen by others. resetFlag ignores its LifecycleAction argument and simply
 * clears the flag.
 */
package app.ui

import app.event.LifecycleAction

@Suppress("unused", "MemberVisibilityCanBePrivate")
object FlagHolder {
    private var flag = false

    @Synchronized
    fun setFlag(value: Boolean) {
        flag = value
    }

    @Synchronized
    fun getFlag(): Boolean {
        return flag
    }

    @Synchronized
    fun resetFlag(@Suppress("UNUSED_PARAMETER") action: LifecycleAction) {
        flag = false
    }
}
