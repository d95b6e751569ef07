/*
 * Holds an activity together with a list of Screen states and a current state, and construction
 * starts both the list and the state at Screen.LOAD.
 */
package app.event

import android.support.v7.app.AppCompatActivity
import app.state2.Screen

class ActivityStateTracker(act: AppCompatActivity) {
    private val activity: AppCompatActivity = act

    // activity states
    private val actions = arrayListOf<Screen>()

    // current activity state
    private var state: Screen = Screen.LOAD

    init {
        actions.add(Screen.LOAD)
    }

    companion object {
        private const val TAG = "e"
    }
}
