/*
 * Test helpers shared by the Robolectric tests. start launches QuizActivity and blocks until
 * loading and the consent check are over, and waitUntil is the polling loop every wait goes
 * through. The remaining methods prepare the environment (sounds, a browser app, an event
 * recorder) and have to be called before the behavior they affect.
 */
package math;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.analytics.AnalyticsEvent;
import app.analytics.CompositeAnalytics;
import app.analytics.PlatformAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the launcher activity as the app starts it and waits for the work it runs off the main
 * thread (question generation, the pause after an answer).
 */
final class AppRule {
    private AppRule() {
    }

    static ActivityController<QuizActivity> start() {
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class).setup();
        // The activity leaves the LOAD state once question generation on its background thread has
        // finished.
        waitUntil(() -> controller.get().storage.getState() != app.state2.Screen.LOAD);
        // The consent check that the start runs, if the stored consent calls for one.
        waitUntil(() -> com.michaelflisar.gdprdialog.GDPR.getInstance().locationCheckTask == null);
        return controller;
    }

    /** Lets MediaPlayer take the asset sounds, so the players play them. */
    static void playSounds() {
        // Every data source, whatever asset it names, gets the same media info: 60000 ms long and
        // prepared without delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** An app on the device that opens web, store and share intents. */
    static void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Declares the activity; the filters below make implicit view and send intents resolve to
        // it.
        packages.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        view.addDataScheme("https");
        view.addDataScheme("market");
        packages.addIntentFilterForActivity(browser, view);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // The MIME type is a fixed, valid literal, so the checked exception is turned into an
            // error instead of being declared.
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(browser, send);
    }

    /** The events the app logs from now on. */
    static List<AnalyticsEvent> recordEvents() {
        List<AnalyticsEvent> events = new ArrayList<>();
        // The recorder joins the shared analytics singleton and keeps only logEvent calls, in call
        // order, so indexes into the list follow the order in which the app logged.
        CompositeAnalytics.INSTANCE.addPlatform(new PlatformAnalytics() {
            @Override
            public void setAnalyticsEnabled(boolean enabled) {
            }

            @Override
            public void logEvent(AnalyticsEvent event) {
                events.add(event);
            }

            @Override
            public void setUserProperty(String key, String value) {
            }
        });
        return events;
    }

    /**
     * Each round first drains the main looper, so callbacks posted by background work run before
     * the condition is checked. The short sleep gives those threads time to progress, and after 30
     * s the wait fails with an AssertionError.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
