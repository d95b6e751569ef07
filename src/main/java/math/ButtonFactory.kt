/*
 * Sets up an answer button for QuizActivity: it finds the TextView by id, resets its colour,
 * background and enabled state, and binds a click.
 */
package math

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.ui.ViewHelper
import com.norrilix.quiz.kids.math.R

class ButtonFactory(private val activity: QuizActivity) {

    fun createButton(viewId: Int, index: Int): TextView {
        val button = ViewHelper.findTextView(this.activity, viewId)
        button.setOnClickListener(ButtonClickListener(index))
        button.setTextColor(Color.BLACK)
        button.setBackgroundResource(R.drawable.btn_game)
        button.isEnabled = true
        return button
    }

    /**
     * An inner class, so it reaches the factory's activity. Each button keeps its own fixed answer
     * index, which it passes to checkAnswer.
     */
    inner class ButtonClickListener(private val index: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            QuizActivity.checkAnswer(this@ButtonFactory.activity, this.index)
        }
    }
}
