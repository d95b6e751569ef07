// Stand-in for GDPRDialog's GDPR singleton: keeps the consent in SharedPreferences and asks for it
// with a plain AlertDialog.
package com.michaelflisar.gdprdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRLocationCheckTask;

public final class GDPR {
    private static final String PREFS = "gdpr";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_LOCATION = "location";
    private static final GDPR INSTANCE = new GDPR();

    private Context context;
    /** The location check that is running, if any. */
    public GDPRLocationCheckTask locationCheckTask;

    private GDPR() {
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void checkIsInitialised() {
        if (context == null) {
            throw new IllegalStateException("GDPR is not initialised; call GDPR.getInstance().init(context) first");
        }
    }

    public GDPRConsentState getConsentState() {
        checkIsInitialised();
        SharedPreferences prefs = prefs();
        GDPRConsent consent = GDPRConsent.valueOf(prefs.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name()));
        GDPRLocation location = GDPRLocation.valueOf(prefs.getString(KEY_LOCATION, GDPRLocation.UNDEFINED.name()));
        return new GDPRConsentState(context, consent, location);
    }

    public void setConsent(GDPRConsentState state) {
        checkIsInitialised();
        prefs().edit()
                .putString(KEY_CONSENT, state.getConsent().name())
                .putString(KEY_LOCATION, state.getLocation().name())
                .apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void showDialog(final AppCompatActivity activity, GDPRSetup setup, final GDPRLocation location) {
        // The dialog texts are fixed English strings in this stub, unlike GDPRDialog, which takes
        // them from its translated string resources.
        StringBuilder message = new StringBuilder(
                "We and our partners use data to show you ads. Which ads do you allow?");
        for (GDPRNetwork network : setup.adNetworks) {
            message.append("\n\u2022 ").append(network.getName());
        }
        for (GDPRNetwork network : setup.otherNetworks) {
            message.append("\n\u2022 ").append(network.getName());
        }
        if (setup.showPrivacyPolicy && setup.privacyPolicyUrl != null) {
            message.append("\n\nPrivacy policy: ").append(setup.privacyPolicyUrl);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Your data")
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personal ads",
                        (dialog, which) -> choose(activity, GDPRConsent.PERSONAL_CONSENT, location))
                .setNegativeButton("Non-personal ads",
                        (dialog, which) -> choose(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, location));
        if (setup.allowNoConsent()) {
            builder.setNeutralButton("No ads consent",
                    (dialog, which) -> choose(activity, GDPRConsent.NO_CONSENT, location));
        }
        builder.show();
    }

    private static void choose(AppCompatActivity activity, GDPRConsent choice, GDPRLocation location) {
        GDPRConsentState state = new GDPRConsentState(activity, choice, location);
        getInstance().setConsent(state);
        if (activity instanceof IGDPRCallback) {
            ((IGDPRCallback) activity).onConsentInfoUpdate(state, true);
        }
    }

    public interface IGDPRCallback {
        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);

        void onConsentNeedsToBeRequested();
    }
}
