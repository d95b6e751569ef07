/*
 * Gives quiz activities a database session that is opened lazily and a way to format resource
 * strings from an untyped id. The session is built on the first getDatabase call and reused after
 * that.
 */
package quiz

import action.ActionHandler
import quiz.greendao.DaoMaster
import quiz.greendao.DaoSession

abstract class BaseQuizActivity : ActionHandler() {

    private var database: DaoSession? = null

    fun getDatabase(): DaoSession {
        // Without a lock, two threads calling this at once could each build a helper and a
        // session.
        if (this.database == null) {
            val dbHelper = QuizDatabase.UpgradingOpenHelper(applicationContext, "math-quiz-kids-db")
            val writableDatabase = dbHelper.writableDatabase
            val session = DaoMaster(writableDatabase).newSession()
            this.database = session
        }
        return database!!
    }

    companion object {
        private const val TAG = "a"
    }

    fun getString2(stringId: Any, vararg args: Any): String {
        // stringId must be an Int, or the cast throws ClassCastException.
        val string = resources.getString(stringId as Int, *args)
        return string
    }
}
