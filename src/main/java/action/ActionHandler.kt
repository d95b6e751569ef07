package action

import ads.admob.AdManager
import app.audio.player.PlayerRegistry
import app.event.BaseActivity
import app.event.LifecycleAction
import app.event.LifecycleDispatcher

abstract class ActionHandler : BaseActivity() {
	protected var enabled: Boolean = false

	/**
	 * This is final, so every subclass forwards each lifecycle action to ads and then players.
	 * The listeners of LifecycleDispatcher (tickers, the house ad) get it last.
	 */
	final override fun dispatchLifecycle(action: LifecycleAction) {
		AdManager.dispatchAction(action)
		PlayerRegistry.handleAction(action)
		LifecycleDispatcher.dispatch(action, this)
	}
}
