/*
 * Creates and rebuilds the quiz SQLite schema. OpenHelper creates the seven tables in onCreate and
 * then fills them by running the bundled asset sql/data.sql. UpgradingOpenHelper handles any
 * version change by dropping those tables and calling onCreate again. Every upgrade therefore
 * discards stored rows, scores included, and reseeds from the script. The helper registers schema
 * version 1002.
 */
package quiz

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.crash.CrashReporterHub
import app.storage.IoUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import quiz.greendao.CategoryDao
import quiz.greendao.DaoMaster
import quiz.greendao.LanguageDao
import quiz.greendao.LevelDao
import quiz.greendao.OptionDao
import quiz.greendao.QuestionDao
import quiz.greendao.ScoreDao
import quiz.greendao.TranslationDao

class QuizDatabase protected constructor() : DaoMaster(null) {

    companion object {
    }

    class UpgradingOpenHelper(context: Context, name: String) : OpenHelper(context, name) {
        public override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // All seven tables are dropped before onCreate runs, so createTable starts from an
            // empty schema.
            LanguageDao.dropTable(db)
            CategoryDao.dropTable(db)
            LevelDao.dropTable(db)
            ScoreDao.dropTable(db)
            QuestionDao.dropTable(db)
            OptionDao.dropTable(db)
            TranslationDao.dropTable(db)
            // The upgrade keeps none of the old rows; the result holds only the bundled seed data.
            onCreate(db)
        }
    }

    abstract class OpenHelper(
        private val context: Context,
        name: String
    ) : SQLiteOpenHelper(context, name, null, 1002) {

        public override fun onCreate(db: SQLiteDatabase) {
            LanguageDao.createTable(db)
            CategoryDao.createTable(db)
            LevelDao.createTable(db)
            ScoreDao.createTable(db)
            QuestionDao.createTable(db)
            OptionDao.createTable(db)
            TranslationDao.createTable(db)
            // Run the bundled SQL script line by line, skipping blank lines
            var reader: InputStreamReader? = null
            var textReader: BufferedReader? = null
            try {
                reader = InputStreamReader(context.assets.open("sql/data.sql"))
                textReader = BufferedReader(reader)
                // execSQL runs one line per call, so each statement in the script must sit whole
                // on a single line.
                var line = textReader.readLine()
                while (line != null) {
                    // This strips spaces and control characters at both ends, so a line holding
                    // only whitespace becomes empty and is skipped.
                    val trimmedLine = line.trim { it <= ' ' }
                    if (trimmedLine != "") {
                        db.execSQL(trimmedLine)
                    }
                    line = textReader.readLine()
                }
            } catch (exc: SQLException) {
                CrashReporterHub.report(exc)
            } catch (exc2: IOException) {
                CrashReporterHub.report(exc2)
            } catch (exc3: Exception) {
                CrashReporterHub.report(exc3)
            } finally {
                // Both readers are closed whether the loop finished or failed.
                IoUtils.closeQuietly(reader)
                IoUtils.closeQuietly(textReader)
            }
        }
    }
}
