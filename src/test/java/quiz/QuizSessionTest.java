/*
 * Unit tests of QuizSession's points per attempt and its verdict counters.
 */
package quiz;

import static org.junit.Assert.assertEquals;

import app.state2.Verdict;

import org.junit.Test;

import quiz.greendao.Level;

public class QuizSessionTest {

    @Test
    public void pointsFallWithEachAttemptAndAnEndedQuestionCostsAQuarterCutTowardZero() {
        QuizSession session = new QuizSession(1);
        session.level = new Level(1L, 1, 40);
        // A level worth 40 loses a quarter, 10, with each step after the first: 40, 30, 20, 10;
        // step 5 ends the question at minus a quarter, -10.
        long[] expected = {40, 30, 20, 10, -10};
        for (int step = 1; step <= 5; step++) {
            session.setDifficultyStep(step);
            assertEquals(expected[step - 1], session.getPoints());
        }
        session.level = new Level(1L, 1, 10);
        // A level worth 10 ends at minus 2.5, cut toward zero to -2.
        assertEquals(-2, session.getPoints());
    }

    @Test
    public void resetClearsTheCategoryCountsButKeepsTheTotals() {
        QuizSession session = new QuizSession(1);
        session.record(Verdict.CORRECT);
        session.record(Verdict.WRONG);
        session.record(Verdict.PASS);
        session.reset();
        session.record(Verdict.CORRECT);
        assertEquals(1, session.getCount(Verdict.CORRECT));
        assertEquals(0, session.getCount(Verdict.WRONG));
        // Totals survive reset: two correct, one from before and one from after, and the single
        // pass.
        assertEquals(2, session.getCorrectTotal());
        assertEquals(1, session.getPassTotal());
    }
}
