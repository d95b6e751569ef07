/*
 * Holds a mutable list of Screen values and a current Screen that starts at Screen.LOAD.
 */
package app.state

import app.state2.Screen

class AppState {
    val actions: MutableList<Screen> = ArrayList()
    var state = Screen.LOAD

    companion object Defaults {
        private const val storageKey = "sm"
    }
}
