// Stand-in for Google's consent SDK ConsentInformation: no consent server can be reached, so the
// request location stays unknown, which counts as "in the EEA or unknown".
package com.google.ads.consent;

import android.content.Context;

/**
 * The SDK's class also has requestConsentInfoUpdate and setConsentStatus, which are absent here.
 */
public final class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // The location is only known from a server answer, and none is available.
        return true;
    }
}
