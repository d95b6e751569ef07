/*
 * After layout, sets the target's height to its width and removes itself, so this runs once. Every
 * listed view then gets that height, so a 480 px wide target makes each view 480 px tall.
 */
package math

import android.view.View
import android.view.ViewTreeObserver

class SquareLayoutListener(private val activity: QuizActivity, private val target: View, private val views: Array<View>) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        target.layoutParams.height = target.width
        target.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val w = target.width
        for (view in views) {
            QuizActivity.setViewHeight(view, w)
        }
    }
}
