/*
 * Builds and looks up views. It toggles the overlay layout, creates TextViews styled as buttons,
 * and fetches TextViews or Buttons by id while setting their text. The lookup helpers expect the
 * id to exist in the activity's current layout with the requested view type.
 */
package app.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity

import com.norrilix.quiz.kids.math.R

object ViewHelper {

    fun setOverlayVisible(act: AppCompatActivity, visible: Boolean) {
        val overlay : LinearLayout = act.findViewById(R.id.overlay)
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        overlay.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /*
     * Creates a clickable text view styled as a blue button.
     */
    fun createTextView(ctx: Context, text: String) : TextView {
        return with(TextView(ctx)) {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // getDimension returns pixels as a float, and toInt truncates any fraction.
                val margin = ctx.resources.getDimension(R.dimen.margin8).toInt()
                setMargins(margin, margin, margin, margin)
            }
            setBackgroundResource(R.drawable.btn_blue)
            gravity = Gravity.CENTER
            setText(text)
            isClickable = true
            // COMPLEX_UNIT_PX is needed because getDimension already returns pixels. The default
            // SP unit would scale the size a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(R.dimen.categoryText))
            setTextColor(ContextCompat.getColor(ctx, R.color.white))
            // Applied after the size and color calls, so a text size or color defined in the
            // ButtonText style overrides them.
            setTextAppearance(ctx.applicationContext, R.style.ButtonText)
            // with returns its last expression, so this yields the configured TextView.
            this
        }
    }

    fun findTextView(act: AppCompatActivity, id:Int) : TextView {
        // Passes empty text, so the found view comes back with its text cleared.
        return findTextView(act, id, "")
    }

    fun findTextView(act: AppCompatActivity, id:Int, text: String) : TextView {
        // The declared type fixes findViewById's generic type parameter.
        val textView : TextView = act.findViewById(id)
        textView.text = text
        return textView
    }


    fun findButton(act: AppCompatActivity, id:Int, text: String) : Button {
        val button : Button = act.findViewById(id)
        button.text = text
        return button
    }

}
