/*
 * Plays a burst of star icons flying outward from one point of a background layout. The first
 * call, and any call after every star has finished, builds a RelativeLayout with one ImageView per
 * iconResIds entry and swaps it into bgLayout. Each call then starts a combined move and fade on
 * the stars in the list. At the end of its animation each star hides itself and leaves the list,
 * which tells the next call to rebuild.
 */
package ui.animation

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.Placeholder
import app.res.R
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

class StarBurstAnimator(private val config: Placeholder?) {
    private var stars: MutableList<ImageView> = ArrayList()
    private val random = Random()
    private var container: ViewGroup? = null

    private var iconRes = R.drawable.ic_star
    var iconResIds = intArrayOf(iconRes, iconRes, iconRes, iconRes, iconRes, iconRes, iconRes, iconRes)
    var durationMs = 1000L

    fun animateStars(bgLayout: ViewGroup, marginLeft: Int, marginTop: Int) {
        // A call made mid-burst skips the rebuild and restarts the animation on only the stars
        // that have not yet finished.
        if (stars.isEmpty()) {
            val context = bgLayout.context
            val baseWidth = context.resources.getDimension(R.dimen.d10).toInt()
            val baseHeight = baseWidth

            val layout = RelativeLayout(context)
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layout.layoutParams = lp


            var iconWidth = baseWidth
            var iconHeight = baseHeight
            for (iconResId in iconResIds) {
                val icon = ImageView(context)
                val lp2 = RelativeLayout.LayoutParams(iconWidth, iconHeight)
                lp2.setMargins(marginLeft, marginTop, 0, 0)
                icon.layoutParams = lp2
                icon.setImageResource(iconResId)

                layout.addView(icon)
                stars.add(icon)

                // Each next icon is half a base width larger, using integer halving: a base of 20
                // px gives sizes 20, 30, up to 90 for eight icons.
                iconWidth += baseWidth / 2
                iconHeight = iconWidth
            }

            // The previous burst's container, whose stars have all ended, makes way for this one.
            (container?.parent as? ViewGroup)?.removeView(container)
            container = layout
            bgLayout.addView(layout)
        }

        for (icon in stars) {
            icon.visibility = View.VISIBLE
            icon.bringToFront()
            // nextInt needs a positive bound, so minRadius must be above 0; with 50, the radius r
            // falls between 50 and 149.
            val randomRange = random.nextInt(minRadius * 2)
            val r = minRadius + randomRange
            // Directions step by 45 degrees, converted to radians for cos/sin
            val theta = Math.toRadians((360 - (angleIndex++ % this.iconResIds.size) * 45).toDouble())
            val coord = Point()
            // With eight icons and angleIndex 0, theta is 360 degrees, so cos 1 and sin 0 move the
            // star right by r. The next star, at 315 degrees, gets a negative y, which on screen
            // is up and to the right.
            coord.x = (r * cos(theta)).toInt()
            coord.y = (r * sin(theta)).toInt()

            val fadeout = AlphaAnimation(1f, .4f)
            fadeout.duration = durationMs

            val translate = TranslateAnimation(0f, coord.x.toFloat(), 0f, coord.y.toFloat())
            translate.duration = durationMs
            translate.fillAfter = false
            translate.setAnimationListener(StarAnimationListener(icon))

            val animation = AnimationSet(true)
            animation.addAnimation(translate)
            animation.addAnimation(fadeout)

            icon.animation = animation
            icon.startAnimation(animation)
        }
    }

    var minRadius = 50
    var angleIndex = 0

    private inner class StarAnimationListener(private val view: ImageView) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view.clearAnimation()
            view.visibility = View.GONE
            stars.remove(view)
            if (stars.isEmpty()) resetBurst()
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    companion object Defaults {
        private const val TAG = "a"

        private fun resetBurst() {}
    }
}
