/*
 * Robolectric tests that start QuizActivity against the billing, consent, ad and logging stubs and
 * check how the app reacts: whether ads are removed and the banner hidden, when the consent dialog
 * appears and which ad requests follow, when interstitial counters expire, which lifecycle events
 * reach listeners, and where analytics events and caught errors go. Most effects are read back
 * from ShadowLog under the tag each stub writes to, or from toasts, dialogs, view visibility and
 * stored preferences. Stub callbacks posted to the main looper run only once a test idles that
 * looper, so several tests idle it before asserting.
 */
package math;

import static math.GameTest.openCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import ads.admob.AdmobInterstitialLoader;

import app.analytics.AnalyticsEvent;
import app.device.AppUtils;
import app.event.LifecycleAction;
import app.event.LifecycleDispatcher;
import app.storage.JsonPrefs;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.norrilix.quiz.kids.math.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import quiz.QuizDatabase;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * True when any message logged under the tag passes the predicate; ShadowLog keeps what
     * android.util.Log received during the test.
     */
    private static boolean logged(String tag, Predicate<String> message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.test(item.msg));
    }

    /**
     * A remove_ads purchase with the given token and a fixed purchase time, the value the first
     * test expects to find saved under r_a_t.
     */
    private static Purchase removeAds(String token) throws Exception {
        return new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"" + token + "\",\"purchaseTime\":1700000000000}", "c2ln");
    }

    /**
     * Sets the GDPR library's stored consent directly, as if the user had already chosen, with the
     * location counted as in the EEA or unknown.
     */
    private static void consent(GDPRConsent consent) {
        GDPR.getInstance().setConsent(new GDPRConsentState(RuntimeEnvironment.getApplication(), consent, GDPRLocation.IN_EAA_OR_UNKNOWN));
    }

    @Test
    public void unpaidStartKeepsAdsAndAPurchaseRemovesThem() throws Exception {
        QuizActivity activity = AppRule.start().get();
        openCategory(activity, 0);
        LinearLayout banner = activity.findViewById(R.id.pubLayout);
        assertFalse(activity.getAdsRemoved().get());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // While ads are on, the banner's first child is a view showing the text Ad.
        assertEquals("Ad", ((android.widget.TextView) banner.getChildAt(0)).getText().toString());

        // A successful update carrying the remove_ads purchase is enough to switch ads off, hide
        // the banner, save the purchase time and set consent to NO_CONSENT.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(removeAds("t1")));
        assertTrue(activity.getAdsRemoved().get());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1700000000000L, AppUtils.Helpers.getLongPref(activity, "r_a_t", 0L));
        assertEquals(GDPRConsent.NO_CONSENT, GDPR.getInstance().getConsentState().getConsent());
        activity.findViewById(R.id.btnSettings).performClick();
        // With ads removed, the settings screen keeps the GDPR settings button in the layout but
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnGDPRSettings).getVisibility());
    }

    @Test
    public void ownedPurchaseWithABadSignatureDoesNotCountAndRestoreConsumesIt() throws Exception {
        // Placed in the stub store before start, so the app's startup query for owned purchases
        // finds it.
        BillingClient.addOwnedPurchaseForTest(removeAds("t2"));
        List<AnalyticsEvent> events = AppRule.recordEvents();
        QuizActivity activity = AppRule.start().get();
        assertFalse(activity.getAdsRemoved().get());
        // Its fixed signature fails the app's check, which records a signature_failed event and
        // leaves ads on.
        assertTrue(events.stream().anyMatch(event -> "signature_failed".equals(event.getParams().get("name"))));

        activity.getAdsRemoved().set(true);
        // The slash key starts the restore; the stub posts its consume result to the main looper,
        // so the test idles it before checking that the flag is cleared.
        activity.onKeyDown(KeyEvent.KEYCODE_SLASH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SLASH));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getAdsRemoved().get());
        assertEquals("debug Revoked purchase", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsKeyLaunchesTheFlowWhichTheStoreCannotPay() {
        QuizActivity activity = AppRule.start().get();
        // The minus key asks to buy remove_ads; the stub logs the request and reports
        // BILLING_UNAVAILABLE to the purchase listener, which the app answers with its
        // billingServiceUnavailable message.
        activity.onKeyDown(KeyEvent.KEYCODE_MINUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MINUS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("BillingClient", message -> message.startsWith("launchBillingFlow remove_ads (inapp)")));
        assertEquals(activity.getString(R.string.billingServiceUnavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getAdsRemoved().get());
    }

    @Test
    public void cancelledPurchaseWithoutConsentAsksForItAgain() {
        QuizActivity activity = AppRule.start().get();
        // A start with unknown consent shows the consent dialog at once; it is dismissed so the
        // test can tell whether a new one appears.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        consent(GDPRConsent.NO_CONSENT);
        // A cancelled purchase arrives with a null purchase list, which the app must accept.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.USER_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.purchaseCanceled), ShadowToast.getTextOfLatestToast());
        // The cancel turns NO_CONSENT back to UNKNOWN and shows the dialog again.
        assertEquals(GDPRConsent.UNKNOWN, GDPR.getInstance().getConsentState().getConsent());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void unknownConsentIsAskedForAndTheChoiceSetsTheAdRequests() {
        QuizActivity activity = AppRule.start().get();
        // The negative button picks non-personalised ads, and the interstitial request then
        // carries npa=1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, GDPR.getInstance().getConsentState().getConsent());
        assertTrue(logged("InterstitialAd", message -> message.contains("npa=1")));
    }

    @Test
    public void storedConsentIsReusedForPersonalisedAdsAndTheBannerFollowsTheApp() {
        // Consent stored before start is reused: no dialog appears and the interstitial request
        // has no npa setting.
        consent(GDPRConsent.PERSONAL_CONSENT);
        ActivityController<QuizActivity> controller = AppRule.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("InterstitialAd", message -> message.startsWith("loadAd") && !message.contains("npa")));

        openCategory(controller.get(), 0);
        // Pausing the activity also pauses the banner's AdView, as its logged pause shows.
        controller.pause();
        assertTrue(logged("AdView", message -> message.startsWith("pause")));
    }

    @Test
    public void interstitialCountsStartAfreshOnceTheirTwoHoursHavePassed() throws Exception {
        QuizActivity activity = AppRule.start().get();
        // A loader of its own reads and writes the interstitial entry of the ocos JSON
        // preferences, which the test overwrites before each showAd.
        AdmobInterstitialLoader loader = new AdmobInterstitialLoader(activity, "ca-app-pub-0000000000000000/0000000000", "interstitial", false);
        String counts = "{adLoaded: true, adRequested: true, position: 3, showCount: 7, lastConnection: ";
        // One hour before now is inside the two-hour window; this call's outcome is not checked.
        JsonPrefs.saveJson(activity, "ocos", "interstitial", new JSONObject(counts + (System.currentTimeMillis() - 3600000L) + "}"));
        loader.showAd(activity);
        // Three hours before now is past the window, so this showAd resets showCount from 7 and
        // position from 3 to 0 and marks the ad as not loaded.
        JsonPrefs.saveJson(activity, "ocos", "interstitial", new JSONObject(counts + (System.currentTimeMillis() - 3 * 3600000L) + "}"));
        loader.showAd(activity);
        JSONObject saved = new JSONObject(JsonPrefs.readJson(activity, "ocos", "interstitial"));
        assertEquals(0, saved.getInt("showCount"));
        assertEquals(0, saved.getInt("position"));
        assertFalse(saved.getBoolean("adLoaded"));
    }

    @Test
    public void anOlderActivityDestroyedLateLeavesTheLiveOnesListeners() {
        ActivityController<QuizActivity> older = AppRule.start();
        older.pause();
        ActivityController<QuizActivity> live = AppRule.start();
        List<LifecycleAction> seen = new ArrayList<>();
        LifecycleDispatcher.addListener(seen::add);
        // Destroying the older activity after the live one started adds nothing to seen and leaves
        // the listener receiving the live activity's pause and resume.
        older.stop().destroy();
        live.pause().resume();
        assertEquals(Arrays.asList(LifecycleAction.PAUSE, LifecycleAction.RESUME), seen);
    }

    @Test
    public void eventsReachFirebaseAndCaughtDatabaseErrorsReachCrashlytics() {
        QuizActivity activity = AppRule.start().get();
        activity.findViewById(R.id.btnSettings).performClick();
        // Turning sound effects off from settings sends a settings event named effects_off, logged
        // by the Firebase Analytics stub.
        activity.findViewById(R.id.btnEffectsSound).performClick();
        assertTrue(logged("FirebaseAnalytics", message -> message.equals("settings {name=effects_off}")));

        ContextWrapper noAssets = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        };
        // SQLiteDatabase.create(null) gives an in-memory database; onCreate meets the
        // IllegalStateException from getAssets and must pass it to Crashlytics instead of
        // throwing.
        new QuizDatabase.UpgradingOpenHelper(noAssets, "broken").onCreate(SQLiteDatabase.create(null));
        // The Crashlytics stub logs the throwable only when a kit is registered with Fabric and
        // not disabled, so this also shows the app registered one.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(item -> item.throwable instanceof IllegalStateException));
    }
}
