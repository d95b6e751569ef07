/*
 * Base for app activities that forwards each pause, resume and destroy to shared components and
 * offers a toast helper that can be called from any thread. Subclasses provide initViews and
 * loadAds.
 */
package app.event

import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import app.audio.player.PlayerRegistry
import app.language.Language
import app.state.AppState
import app.ui.FlagHolder

abstract class BaseActivity : AppCompatActivity() {
    abstract fun initViews()
    abstract fun loadAds()

    @JvmField
    protected var language: Language = Language.ENGLISH
    @JvmField
    val storage = AppState()

    private val stateTracker = ActivityStateTracker(this)

    public override fun onPause() {
        // Components pause before super.onPause and resume after super.onResume, so they run only
        // while the activity is active.
        dispatchLifecycle(LifecycleAction.PAUSE)
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        dispatchLifecycle(LifecycleAction.RESUME)
    }

    public override fun onDestroy() {
        dispatchLifecycle(LifecycleAction.DESTROY)
        super.onDestroy()
    }

    /** Dispatch lifecycle state to managed components. */
    open fun dispatchLifecycle(action: LifecycleAction) {
        PlayerRegistry.handleAction(action)
        // This single-argument dispatch clears every registered listener on DESTROY, whichever
        // activity sent it.
        LifecycleDispatcher.dispatch(action)
        FlagHolder.resetFlag(action)
    }

    fun showToast(msg: String) {
        runOnUiThread {
            Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
        }
    }

    fun onClickNull(v: View) { }

    companion object {
        private const val TAG = "c"
    }
}
