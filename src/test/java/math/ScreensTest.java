/*
 * Robolectric tests of the screens around the game: sound, consent and language settings, the
 * statistics graph, the info links and sharing, back navigation with the exit popup, the star
 * animation and background music. Each test starts the app through AppRule and reuses GameTest's
 * helpers to play. It then checks views, stored preferences, started intents, player sounds and
 * recorded analytics events. Environment setup such as playSounds or installBrowser is done before
 * the start.
 */
package math;

import static math.GameTest.answer;
import static math.GameTest.openCategory;
import static math.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsEvent;
import app.audio.player.PlayerRegistry;
import app.device.AppUtils;
import app.state2.Screen;

import com.jjoe64.graphview.GraphView;
import com.norrilix.quiz.kids.math.R;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import quiz.greendao.Score;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static int imageOf(QuizActivity activity, int id) {
        // Image buttons are compared by the drawable resource their image was created from.
        return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundButtonsFlipTheirSettingAndTheGameFollowsThem() {
        // Set up before the start so the players the app creates can load their assets.
        AppRule.playSounds();
        QuizActivity activity = AppRule.start().get();
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals("Sound effects", text(activity, R.id.btnEffectsText));
        assertEquals(R.drawable.ic_volume_up, imageOf(activity, R.id.btnEffectsSound));

        // These two taps turn both settings off; the background-sound button then shows a
        // timer-off icon.
        activity.findViewById(R.id.btnEffectsSound).performClick();
        activity.findViewById(R.id.btnBgSound).performClick();
        assertEquals(R.drawable.ic_volume_off, imageOf(activity, R.id.btnEffectsSound));
        assertEquals(R.drawable.ic_timer_off_24dp, imageOf(activity, R.id.btnBgSound));
        activity.findViewById(R.id.btnHome).performClick();
        // Leaving settings and coming back shows the same icons, so the choice is kept and not
        // just drawn.
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(R.drawable.ic_volume_off, imageOf(activity, R.id.btnEffectsSound));
        assertEquals(R.drawable.ic_timer_off_24dp, imageOf(activity, R.id.btnBgSound));

        activity.findViewById(R.id.btnHome).performClick();
        openCategory(activity, 0);
        // 42 s into the round, with both settings switched off, the ticker player has been given
        // no sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        assertNull(PlayerRegistry.getPlayer("ticker").getSound());
        answer(activity, true);
        // The answer's effect sound is skipped as well.
        assertNull(PlayerRegistry.getPlayer("system").getSound());

        activity.findViewById(R.id.btnSettings).performClick();
        // Switching both back on affects the game when it is resumed through continue.
        activity.findViewById(R.id.btnEffectsSound).performClick();
        activity.findViewById(R.id.btnBgSound).performClick();
        activity.findViewById(R.id.btnHome).performClick();
        openCategory(activity, 0);
        activity.findViewById(R.id.btnGameContinue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        // Now the same 42 s leave the ticking sound on the ticker player.
        assertEquals("sound/ticking.ogg", PlayerRegistry.getPlayer("ticker").getSound());
        int correct = activity.getQuizState().correctOption;
        activity.findViewById(GameTest.ANSWERS[correct - 1]).performClick();
        // The wait covers the applause being set some time after the tap.
        AppRule.waitUntil(() -> "sound/applause_1.ogg".equals(PlayerRegistry.getPlayer("system").getSound()));
    }

    @Test
    public void yourDataButtonOpensTheConsentDialogWhileAdsShow() {
        QuizActivity activity = AppRule.start().get();
        // Closes the dialog left over from the start; events are recorded only from here on, so
        // the start's own events are not in the list.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        List<AnalyticsEvent> events = AppRule.recordEvents();
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals("Your data", text(activity, R.id.btnGDPRSettingsText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnGDPRSettings).getVisibility());

        activity.findViewById(R.id.btnGDPRSettings).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Tapping Your data logs an event whose name parameter is gdpr, then one named screen.
        assertEquals("gdpr", events.get(0).getParams().get("name"));
        assertEquals("screen", events.get(1).getName());

        // With ads removed, the button stays in the layout but is invisible.
        activity.getAdsRemoved().set(true);
        activity.findViewById(R.id.btnHome).performClick();
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnGDPRSettings).getVisibility());
    }

    @Test
    public void languageChosenOnTheLanguageScreenTranslatesTheApp() {
        QuizActivity activity = AppRule.start().get();
        activity.findViewById(R.id.btnSettings).performClick();
        activity.findViewById(R.id.btnChangeLanguage).performClick();
        LinearLayout languages = activity.findViewById(R.id.languageLayout);
        // Two languages are offered, and the second entry is the German one.
        assertEquals(2, languages.getChildCount());
        assertEquals("Deutsch", ((TextView) languages.getChildAt(1)).getText().toString());

        languages.getChildAt(1).performClick();
        // The choice is stored as a long under LANGUAGE, and the texts of the same activity switch
        // to German.
        assertEquals(5L, AppUtils.Helpers.getLongPrefWithFallback(activity, "LANGUAGE", 0L));
        assertEquals(Screen.MAIN, activity.storage.getState());
        assertEquals("Kategorien", text(activity, R.id.logoText));
        assertEquals("Subtraktion", ((TextView) ((LinearLayout) activity.findViewById(R.id.categoryLayout)).getChildAt(1)).getText().toString());
        openCategory(activity, 0);
        assertEquals("Punkte: 0", text(activity, R.id.pointText));
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals("Einstellungen", text(activity, R.id.logoText));

        // With a single language in the data, the button is hidden.
        QuizActivity other = AppRule.start().get();
        // Deleting the language row with key 1 leaves a single language in the database.
        other.getDatabase().getLanguageDao().deleteByKey(1L);
        other.findViewById(R.id.btnSettings).performClick();
        assertEquals(View.INVISIBLE, other.findViewById(R.id.btnChangeLanguage).getVisibility());
    }

    @Test
    public void deviceLanguageWithoutDataOpensTheLanguageScreenFirst() {
        Locale device = Locale.getDefault();
        // A device locale with no texts in the data sends the first start to the language screen;
        // the default is restored in finally so later tests see the real locale.
        Locale.setDefault(Locale.FRENCH);
        try {
            QuizActivity activity = AppRule.start().get();
            assertEquals(Screen.LANGUAGE, activity.storage.getState());
            assertEquals(3L, AppUtils.Helpers.getLongPrefWithFallback(activity, "LANGUAGE", 0L));
            ((LinearLayout) activity.findViewById(R.id.languageLayout)).getChildAt(0).performClick();
            assertEquals(Screen.MAIN, activity.storage.getState());
            assertEquals("Categories", text(activity, R.id.logoText));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void statisticsShowTheScoreGraph() {
        QuizActivity activity = AppRule.start().get();
        activity.findViewById(R.id.btnInfo).performClick();
        assertEquals("Statistics", text(activity, R.id.btnGraph));
        activity.findViewById(R.id.btnGraphImg).performClick();
        assertEquals(Screen.GRAPH, activity.storage.getState());
        // With no Score rows, the graph screen shows only the hint.
        assertEquals("No scores yet. Finish a category first!", text(activity, R.id.graphMessage));

        for (int i = 0; i < 10; i++) {
            // Ten scores from 0 to 90; the null id lets the DAO assign the keys.
            activity.getDatabase().getScoreDao().insert(new Score(null, 1, 10 * i, new Date()));
        }
        // Going back and reopening rebuilds the graph from the new rows.
        activity.findViewById(R.id.btnBack).performClick();
        activity.findViewById(R.id.btnGraphImg).performClick();
        assertEquals("You can drag the graph sideways.", text(activity, R.id.graphMessage));
        GraphView graph = (GraphView) ((LinearLayout) activity.findViewById(R.id.graphLayout)).getChildAt(0);
        assertTrue(graph.getViewport().isScrollable());
        // The highest x of the first series is 10 for the ten scores.
        assertEquals(10, graph.getSeries().get(0).getHighestValueX(), 0.0);
    }

    @Test
    public void infoButtonsOpenTheirAddresses() {
        // Without an app for view and share intents, the links would have no activity to resolve
        // to.
        AppRule.installBrowser();
        QuizActivity activity = AppRule.start().get();
        List<AnalyticsEvent> events = AppRule.recordEvents();
        activity.findViewById(R.id.btnInfo).performClick();
        int[] buttons = {R.id.btnMoreAppsImg, R.id.btnRateImg, R.id.btnWebsiteImg, R.id.btnFacebookImg};
        String[] addresses = {"https://play.google.com/store/apps/dev?id=0000000000000000000",
                "https://play.google.com/store/apps/details?id=com.examplestudio.quiz.kids.math",
                "http://www.examplestudio.example/", "https://www.facebook.com/examplestudio"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity hands out intents in the order they were started, one per
            // tap.
            assertEquals(addresses[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        activity.findViewById(R.id.btnShareImg).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the same store address the rate button opens.
        assertEquals(addresses[1], share.getStringExtra(Intent.EXTRA_TEXT));
        // Analytics events sit at indexes 0, 2 and 4, one per checked button; the entries between
        // them are not checked.
        assertEquals("home_our_games", events.get(0).getParams().get("name"));
        assertEquals("finish_rate", events.get(2).getParams().get("name"));
        assertEquals("finish_share", events.get(4).getParams().get("name"));

        activity.findViewById(R.id.btnHome).performClick();
        LinearLayout main = activity.findViewById(R.id.categoryLayout);
        // The last child of the main list is not a category but a link to a store page.
        main.getChildAt(main.getChildCount() - 1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.examplestudio.gamepack&hl=en",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesAlongTheHistoryAndOnTheMainScreenShowsTheHouseAd() {
        AppRule.installBrowser();
        ActivityController<QuizActivity> controller = AppRule.start();
        QuizActivity activity = controller.get();
        activity.findViewById(R.id.btnInfo).performClick();
        activity.findViewById(R.id.btnGraphImg).performClick();
        // Back walks the screen history: graph to info, then info to main.
        activity.onBackPressed();
        assertEquals(Screen.INFO, activity.storage.getState());
        activity.onBackPressed();
        assertEquals(Screen.MAIN, activity.storage.getState());

        // Back on the main screen opens the house ad popup instead of leaving.
        activity.onBackPressed();
        View popup = activity.findViewById(R.id.AdPopupLayout);
        assertEquals(View.VISIBLE, popup.getVisibility());
        activity.findViewById(R.id.AdImage).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=com.examplestudio.gamepack"));
        assertTrue(activity.isFinishing());
        // Tapping the ad opens its store page, finishes the activity and raises the package's
        // counter preference to 1.
        assertEquals(1, AppUtils.Helpers.getIntPref(activity, "com.examplestudio.gamepack", 0));
        // Leaving the app cancels the popup's own close, which would count again.
        controller.pause().stop().destroy();

        controller = AppRule.start();
        QuizActivity second = controller.get();
        second.onBackPressed();
        // Closing the popup also finishes the activity, and once it is destroyed the counter is 2.
        second.findViewById(R.id.AdClose).performClick();
        assertTrue(second.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(2, AppUtils.Helpers.getIntPref(second, "com.examplestudio.gamepack", 0));

        // A package marked untracked shows no popup: back finishes at once.
        AppUtils.Helpers.setPref(second, "com.examplestudio.gamepack", AppUtils.PrefType.INT, -1);
        QuizActivity third = AppRule.start().get();
        third.onBackPressed();
        // No popup layout is added, and the activity finishes on the first back.
        assertNull(third.findViewById(R.id.AdPopupLayout));
        assertTrue(third.isFinishing());
    }

    @Test
    public void starBurstAfterTheLastOneEndedReplacesItsStars() {
        QuizActivity activity = AppRule.start().get();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        ui.animation.StarBurstAnimator stars = new ui.animation.StarBurstAnimator(null);
        for (int burst = 0; burst < 2; burst++) {
            // Both bursts go into the activity's content view, and 2 s of looper time after each
            // lets the animation end.
            stars.animateStars(content, 10, 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Only one view more than before means the second burst replaced the first burst's stars
        // instead of adding its own beside them.
        assertEquals(views + 1, content.getChildCount());
    }

    @Test
    public void musicPlaysWhileSwitchedOnAndFollowsTheApp() {
        AppRule.playSounds();
        // Background sound is switched on in the preferences before the start, so the first resume
        // starts the music.
        AppUtils.Helpers.setPref(org.robolectric.RuntimeEnvironment.getApplication(), "playBgSound", AppUtils.PrefType.BOOLEAN, true);
        ActivityController<QuizActivity> controller = AppRule.start();
        assertEquals("sound/background_1.ogg", PlayerRegistry.getPlayer("bg").getSound());
        // A pause followed by a resume keeps the same track on the bg player.
        controller.pause().resume();
        assertEquals("sound/background_1.ogg", PlayerRegistry.getPlayer("bg").getSound());
        controller.pause().stop().destroy();
        // Destroying the activity leaves the bg player without a sound.
        assertNull(PlayerRegistry.getPlayer("bg").getSound());
    }
}
