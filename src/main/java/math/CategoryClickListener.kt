/*
 * Click handler that opens the bound category, by its id, in QuizActivity.
 */
package math

import android.view.View
import android.widget.LinearLayout
import quiz.greendao.Category

class CategoryClickListener(private val category: Category, private val activity: QuizActivity, private val layout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        QuizActivity.openCategory(this.activity, this.category.id)
    }
}
