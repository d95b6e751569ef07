/*
 * Holds the running state of one quiz round: the question list and position, timing, streaks and
 * counts per verdict. record raises both a per-round counter, which reset clears, and a running
 * total, which reset leaves alone. points scales the level's points by difficultyStep.
 */
package quiz

import app.state2.Verdict
import config.AppConfig
import quiz.greendao.Level
import quiz.greendao.Question

class QuizSession(private val sessionId: Long) {

    lateinit var questions: List<Question>
    var questionCount: Int = 0

    lateinit var level: Level
    var difficultyStep: Int = 1
    var elapsedMillis: Long = 0
    var timeBonus: Long = 0
    var streak: Int = 0
    /**
     * reset does not touch this value, so it carries over between rounds.
     */
    var maxStreak: Int = Int.MIN_VALUE
    var hintsUsed: Int = 0

    var skips: Int = 0
    /** Index of the next question in questions. */
    @JvmField
    var questionIndex: Int = 0
    /** 1-based button number of the shown question's right answer. */
    @JvmField
    var correctOption: Int = 0
    /** Time each question's countdown starts from. */
    @JvmField
    var remainingTime: Long = AppConfig.timeoutMillis
    private var correctCount: Int = 0
    private var wrongCount: Int = 0
    private var passCount: Int = 0

    var correctTotal: Int = 0
    var wrongTotal: Int = 0
    var passTotal: Int = 0

    companion object {
        private const val TAG = "d"
    }

    /**
     * questionIndex, remainingTime, maxStreak and the running totals keep their values through a
     * reset.
     */
    fun reset() {
        this.elapsedMillis = 0
        this.difficultyStep = 1
        this.streak = 0
        this.timeBonus = 0
        this.hintsUsed = 0
        this.skips = 0
        this.questionCount = 0
        this.correctCount = 0
        this.wrongCount = 0
        this.passCount = 0
    }

    val points: Long get() {
        // level is lateinit, so reading points before level is assigned throws
        // UninitializedPropertyAccessException.
        val level = this.level
        val base = level.points * 1L
        // Example: a 100-point level at step 3 gives 50. Any step outside 1 to 4 gives -25.
        val multiplier = when (difficultyStep) {
            1 -> 1.0
            2 -> 0.75
            3 -> 0.5
            4 -> 0.25
            else -> -0.25
        }
        // toLong truncates toward zero, so 0.25 of 3 points gives 0.
        return (base * multiplier).toLong()
    }

    fun record(type: Verdict) {
        val current = getCount(type)
        setCount(type, current + 1)
        when (type) {
            Verdict.CORRECT -> correctTotal++
            Verdict.WRONG -> wrongTotal++
            Verdict.PASS -> passTotal++
            else -> { /* ignore */ }
        }
    }

    fun setCount(type: Verdict, count: Int) {
        when (type) {
            Verdict.CORRECT -> correctCount = count
            Verdict.WRONG -> wrongCount = count
            Verdict.PASS -> passCount = count
            else -> { /* ignore */ }
        }
    }

    fun getCount(type: Verdict): Int {
        return when (type) {
            Verdict.CORRECT -> correctCount
            Verdict.WRONG -> wrongCount
            Verdict.PASS -> passCount
        }
    }

    fun getAccuracy(): Double {
        // questionCount is only set from outside this class. When it is 0, this floating division
        // yields NaN or Infinity rather than throwing.
        return getCount(Verdict.CORRECT).toDouble() / questionCount.toDouble()
    }
}
