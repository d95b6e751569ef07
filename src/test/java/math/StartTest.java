/*
 * A single Robolectric test of a first start: the activity must land on the main screen, store the
 * language preference, list the categories and have generated questions only for the first four
 * categories.
 */
package math;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilix.quiz.kids.math.R;

import app.device.AppUtils;
import app.state2.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallGeneratesFourCategoriesStoresTheLanguageAndShowsTheMainScreen() {
        QuizActivity activity = AppRule.start().get();

        assertEquals(Screen.MAIN, activity.storage.getState());
        assertEquals(1L, AppUtils.Helpers.getLongPrefWithFallback(activity, "LANGUAGE", 0L));
        LinearLayout categories = activity.findViewById(R.id.categoryLayout);
        // Seven category entries at positions 0 to 6 plus the More games entry at 7 make eight
        // children.
        assertEquals(8, categories.getChildCount());
        assertEquals("Addition", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals("Square roots", ((TextView) categories.getChildAt(6)).getText().toString());
        assertEquals("More games", ((TextView) categories.getChildAt(7)).getText().toString());
        assertEquals("Categories", ((TextView) activity.findViewById(R.id.logoText)).getText().toString());
        // Categories 1 to 4 own level ids 1 to 20; the others are generated when first opened.
        try (Cursor cursor = activity.getDatabase().getDatabase().rawQuery(
                "select count(*) from question where level_id <= 20", null)) {
            cursor.moveToFirst();
            // Sixty questions exist for those twenty level ids, and the next query finds none
            // beyond them.
            assertEquals(60, cursor.getInt(0));
        }
        try (Cursor cursor = activity.getDatabase().getDatabase().rawQuery(
                "select count(*) from question where level_id > 20", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
    }
}
