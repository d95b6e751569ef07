// Stand-in for GDPRDialog's GDPRConsentState: a consent together with the location it was given for.
package com.michaelflisar.gdprdialog;

import android.content.Context;

public final class GDPRConsentState {
    private final GDPRConsent consent;
    private final GDPRLocation location;

    public GDPRConsentState() {
        this(null, GDPRConsent.UNKNOWN, GDPRLocation.UNDEFINED);
    }

    /** The context is not needed to keep the state; it is accepted as the callers pass it. */
    public GDPRConsentState(Context context, GDPRConsent consent, GDPRLocation location) {
        this.consent = consent;
        this.location = location;
    }

    public GDPRConsent getConsent() {
        return consent;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
