/*
 * Supplies do-nothing defaults for the loading, message, ad and screen-event hooks, so subclasses
 * override only the ones they need; onScreenEvent returns false unless overridden.
 */
package quiz

import android.support.v7.app.AppCompatActivity
import app.adtype.AdPlacement
import app.state2.Screen

abstract class BaseQuizScreen : BaseQuizActivity() {

    protected var presenter: AdPlacement? = null

    open fun onScreenEvent(act: AppCompatActivity, eventCode: Int, screenName: Screen): Boolean {
        return false
    }

    override fun loadAds() {}

    open fun onHideLoading() {}

    override fun initViews() {}

    open fun onShowLoading() {}

    open fun onMessage(str: String) {}

    open fun onAdLoaded() {}
}
