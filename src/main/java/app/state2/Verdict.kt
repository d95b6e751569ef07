/*
 * Plain constants with no data; PASS is the timed-out outcome.
 */
package app.state2

/**
 * How a question ended: a right answer, a wrong one, or the time running out.
 */
enum class Verdict {
    CORRECT,
    WRONG,
    PASS
}
