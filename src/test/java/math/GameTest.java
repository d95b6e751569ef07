/*
 * Robolectric tests of the quiz round. They open a category from the main screen and answer by
 * tapping the button whose 1-based position matches the state's correctOption. They then check
 * counters, points, timer, button colors, stored scores and question regeneration. ScreensTest
 * reuses the static helpers, and answer relies on AppRule.waitUntil because the next question
 * arrives only after a pause.
 */
package math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.state2.Screen;
import app.state2.Verdict;

import com.norrilix.quiz.kids.math.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import quiz.greendao.Question;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Indexed by correctOption minus one: option 1 is the first button, option 4 the last.
     */
    static final int[] ANSWERS = {R.id.btnResourceGame1, R.id.btnResourceGame2, R.id.btnResourceGame3, R.id.btnResourceGame4};

    static void openCategory(QuizActivity activity, int index) {
        LinearLayout categories = activity.findViewById(R.id.categoryLayout);
        // Children of categoryLayout are in category order, so index 0 is the first category.
        categories.getChildAt(index).performClick();
        // The click's follow-up work is posted to the main looper; idling runs it before the
        // caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(QuizActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int backgroundOf(QuizActivity activity, int id) {
        // Backgrounds are compared by the drawable resource they were created from, so colors are
        // checked as R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps an answer and waits for the question after it. */
    static void answer(QuizActivity activity, boolean right) {
        // The current counter text is captured first so the wait can tell when it changes.
        String count = text(activity, R.id.questionCountText);
        int correct = activity.getQuizState().correctOption;
        // A wrong tap uses correct % 4, the button after the right one with wrap-around: correct 2
        // taps index 2 (the third button), correct 4 taps index 0. It can never equal correct - 1.
        activity.findViewById(ANSWERS[right ? correct - 1 : correct % 4]).performClick();
        // The counter does not change after the last question, so the category summary becoming
        // visible also ends the wait.
        AppRule.waitUntil(() -> !text(activity, R.id.questionCountText).equals(count)
                || activity.findViewById(R.id.categoryStatusContainer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryOpensItsFirstLevelWithACountdown() {
        QuizActivity activity = AppRule.start().get();
        openCategory(activity, 0);

        assertEquals(Screen.GAME, activity.storage.getState());
        // Questions of the first category read as a + b: "3 + 4" splits into 3 and 4, and one of
        // the buttons must then show 7.
        String[] sum = text(activity, R.id.questionText).split(" \\+ ");
        int expected = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
        boolean offered = false;
        for (int id : ANSWERS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            offered |= Integer.parseInt(text(activity, id)) == expected;
        }
        assertTrue(offered);
        assertEquals("1 / 15", text(activity, R.id.questionCountText));
        assertEquals("Points: 0", text(activity, R.id.pointText));
        assertEquals("Time: 45", text(activity, R.id.timeText));
        // Advancing the looper clock by 10 s runs the timer callbacks due in that span, taking the
        // shown time from 45 to 35.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Time: 35", text(activity, R.id.timeText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pubLayout).getVisibility());
    }

    @Test
    public void rightAnswerEarnsTheLevelPointsAndTapsDuringThePauseDoNothing() {
        QuizActivity activity = AppRule.start().get();
        openCategory(activity, 0);
        int correct = activity.getQuizState().correctOption;

        // The first tap turns the right button green at once, before the pause.
        activity.findViewById(ANSWERS[correct - 1]).performClick();
        assertEquals(R.drawable.btn_green, backgroundOf(activity, ANSWERS[correct - 1]));
        // A second tap on a different button during the pause must not change the score, as the
        // counts below confirm.
        activity.findViewById(ANSWERS[correct % 4]).performClick();
        AppRule.waitUntil(() -> text(activity, R.id.questionCountText).equals("2 / 15"));

        assertEquals("Points: 10", text(activity, R.id.pointText));
        assertEquals(1, activity.getQuizState().getCount(Verdict.CORRECT));
        assertEquals(0, activity.getQuizState().getCount(Verdict.WRONG));
        assertEquals(R.drawable.btn_game, backgroundOf(activity, ANSWERS[correct - 1]));
    }

    @Test
    public void wrongAnswerShowsTheRightOneAndCostsAQuarterOfThePoints() {
        QuizActivity activity = AppRule.start().get();
        openCategory(activity, 0);
        int correct = activity.getQuizState().correctOption;

        activity.findViewById(ANSWERS[correct % 4]).performClick();
        assertEquals(R.drawable.btn_red, backgroundOf(activity, ANSWERS[correct % 4]));
        assertEquals(R.drawable.btn_green, backgroundOf(activity, ANSWERS[correct - 1]));
        AppRule.waitUntil(() -> text(activity, R.id.questionCountText).equals("2 / 15"));

        // The wrong answer takes 2 points; going by the test's name, that is a quarter of the 10
        // points a right answer earns here.
        assertEquals("Points: -2", text(activity, R.id.pointText));
        assertEquals(1, activity.getQuizState().getCount(Verdict.WRONG));
    }

    @Test
    public void timeRunningOutCountsAsAPass() {
        QuizActivity activity = AppRule.start().get();
        openCategory(activity, 0);

        // 46 s is one second past the 45 s limit, so the timeout has fired and its pause is
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        // A tap during the pause after the timeout is not scored as well.
        activity.findViewById(ANSWERS[activity.getQuizState().correctOption - 1]).performClick();
        assertEquals(0, activity.getQuizState().getCount(Verdict.CORRECT));
        AppRule.waitUntil(() -> text(activity, R.id.questionCountText).equals("2 / 15"));

        // A pass costs the same 2 points as a wrong answer.
        assertEquals("Points: -2", text(activity, R.id.pointText));
        assertEquals(1, activity.getQuizState().getCount(Verdict.PASS));
    }

    @Test
    public void comingBackToACategoryOffersToContinueOrRestart() {
        QuizActivity activity = AppRule.start().get();
        openCategory(activity, 0);
        answer(activity, true);
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(Screen.MAIN, activity.storage.getState());

        // Reopening a category that has been started shows the continue-or-restart choice instead
        // of a fresh round.
        openCategory(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameStatusContainer).getVisibility());
        activity.findViewById(R.id.btnGameContinue).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.gameStatusContainer).getVisibility());
        // Continue restores the saved position and score: second question, 10 points, one correct
        // answer.
        assertEquals("2 / 15", text(activity, R.id.questionCountText));
        assertEquals("Points: 10", text(activity, R.id.pointText));
        assertEquals(1, activity.getQuizState().getCount(Verdict.CORRECT));

        // The app paused and resumed on the game screen offers the same choice.
        AppRule.start();
        activity.onPause();
        activity.onResume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameStatusContainer).getVisibility());
        // Restart discards the progress: the counter goes back to 1, and points and counts go back
        // to 0.
        activity.findViewById(R.id.btnGameRestart).performClick();
        assertEquals("1 / 15", text(activity, R.id.questionCountText));
        assertEquals("Points: 0", text(activity, R.id.pointText));
        assertEquals(0, activity.getQuizState().getCount(Verdict.CORRECT));
    }

    @Test
    public void lastAnswerStoresTheScoreAndTheMainButtonRegeneratesTheCategory() {
        QuizActivity activity = AppRule.start().get();
        // Accepts the dialog the start leaves open before the game is played.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        openCategory(activity, 0);
        // Snapshot of the generated questions, used below to show that the category was
        // regenerated.
        List<Question> first = activity.getDatabase().getQuestionDao().loadAll();
        for (int i = 0; i < 15; i++) {
            answer(activity, true);
        }

        // After the fifteenth answer the summary replaces the game, and the stored score row holds
        // the same 300 shown as the total.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoryStatusContainer).getVisibility());
        assertEquals("Total points: 300", text(activity, R.id.categoryStatusPointText));
        assertEquals("Correct: 15", text(activity, R.id.categoryStatusCorrectText));
        assertEquals("Wrong: 0", text(activity, R.id.categoryStatusWrongText));
        assertEquals("Skipped: 0", text(activity, R.id.categoryStatusPassText));
        assertEquals(300L, activity.getDatabase().getScoreDao().loadAll().get(0).score);

        activity.findViewById(R.id.btnCategoryMain).performClick();
        assertEquals(Screen.MAIN, activity.storage.getState());
        // Returning to the main screen from the summary counts one ad.
        assertEquals(1, activity.adCount);
        openCategory(activity, 0);
        assertEquals("1 / 15", text(activity, R.id.questionCountText));
        // A new first question id means the old questions were replaced, not replayed.
        assertNotEquals(first.get(0).id, activity.getQuizState().questions.get(0).id);
    }

    @Test
    public void restartAfterTheLastQuestionPlaysTheCategoryAgainWithNewQuestions() throws Exception {
        QuizActivity activity = AppRule.start().get();
        openCategory(activity, 0);
        // Left at the last question: the snapshot the game stores when it shows question 15.
        List<Question> questions = activity.getDatabase().getQuestionDao().queryBuilder()
                .where(quiz.greendao.QuestionDao.Properties.LevelId.eq(3L)).list();
        Question last = questions.get(questions.size() - 1);
        // Writes the snapshot straight into the ocos preferences under the key for the first
        // category, then reopens the category so that continue reads it.
        app.storage.JsonPrefs.saveJsonArray(activity, "ocos", "lastQuestionPosition-1", new JSONArray("[14, 250, " + last.id + ", 14, 0, 0]"));
        activity.findViewById(R.id.btnBack).performClick();
        openCategory(activity, 0);
        activity.findViewById(R.id.btnGameContinue).performClick();
        assertEquals("15 / 15", text(activity, R.id.questionCountText));
        answer(activity, false);

        assertEquals("Total points: 243", text(activity, R.id.categoryStatusPointText));
        assertEquals("Wrong: 1", text(activity, R.id.categoryStatusWrongText));
        // Restart from the summary starts the category over at question 1 with 0 points.
        activity.findViewById(R.id.btnCategoryRestart).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.categoryStatusContainer).getVisibility());
        assertEquals("1 / 15", text(activity, R.id.questionCountText));
        assertEquals("Points: 0", text(activity, R.id.pointText));
        // Regenerated questions are new rows, so their ids are higher than that of any earlier
        // question.
        assertTrue(activity.getQuizState().questions.get(0).id > last.id);
    }

    @Test
    public void everyCategoryPlaysIncludingThoseGeneratedWhenFirstOpened() {
        QuizActivity activity = AppRule.start().get();
        // As after a category whose generator gave up before fifteen questions.
        activity.questionSequence = 14;
        // One pattern per category, in layout order: addition, subtraction, multiplication,
        // division, a mix of the four, powers and square roots.
        String[] patterns = {"\\d+ \\+ \\d+", "\\d+ - \\d+", "\\d+ x \\d+", "\\d+ ÷ \\d+", "\\d+ [-+x÷] \\d+", "\\d+\\^\\d+", "√\\d+"};
        for (int category = 0; category < 7; category++) {
            openCategory(activity, category);
            // The question text doubles as the failure message, so a mismatch shows what was
            // asked.
            assertTrue(text(activity, R.id.questionText), text(activity, R.id.questionText).matches(patterns[category]));
            // N is the number of questions the category holds, which the generator made.
            try (android.database.Cursor cursor = activity.getDatabase().getDatabase().rawQuery(
                    "select count(*) from question where level_id > ? and level_id <= ?",
                    new String[]{String.valueOf(category * 5), String.valueOf(category * 5 + 5)})) {
                cursor.moveToFirst();
                // The counter's total equals the number of rows the generator made, not a fixed
                // 15.
                assertEquals("1 / " + cursor.getInt(0), text(activity, R.id.questionCountText));
            }
            // Home returns to the main screen so the next category can be opened.
            activity.findViewById(R.id.btnHome).performClick();
        }
    }
}
