// Stand-in for GDPRDialog's location check: no location server can be reached, so the location is
// unknown (IN_EAA_OR_UNKNOWN); afterwards the activity is asked to request consent.
package com.michaelflisar.gdprdialog.helper;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.michaelflisar.gdprdialog.GDPRSetup;

public class GDPRLocationCheckTask extends AsyncTask<Void, Void, GDPRPreperationData> {
    private static final String TAG = "GDPRLocationCheckTask";

    private final AppCompatActivity activity;
    private final GDPRSetup setup;

    public GDPRLocationCheckTask(AppCompatActivity activity, GDPRSetup setup) {
        this.activity = activity;
        this.setup = setup;
    }

    @Override
    protected GDPRPreperationData doInBackground(Void... params) {
        GDPRPreperationData data = new GDPRPreperationData();
        data.location = GDPRLocation.IN_EAA_OR_UNKNOWN;
        return data;
    }

    @Override
    protected void onPostExecute(GDPRPreperationData data) {
        GDPR gdpr = GDPR.getInstance();
        if (gdpr.locationCheckTask == this) {
            gdpr.locationCheckTask = null;
        }
        Log.d(TAG, "location check for " + (setup.adNetworks.size() + setup.otherNetworks.size())
                + " networks: " + data.logString());
        if (activity instanceof GDPR.IGDPRCallback && !activity.isFinishing()) {
            ((GDPR.IGDPRCallback) activity).onConsentNeedsToBeRequested();
        }
    }
}
