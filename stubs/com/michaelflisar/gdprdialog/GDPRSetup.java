// Stand-in for GDPRDialog's GDPRSetup: what the consent dialog names and offers.
package com.michaelflisar.gdprdialog;

import java.util.ArrayList;
import java.util.List;

public final class GDPRSetup {
    public final List<GDPRNetwork> adNetworks = new ArrayList<>();
    public final List<GDPRNetwork> otherNetworks = new ArrayList<>();
    /** Shown in the dialog when showPrivacyPolicy is set. */
    public String privacyPolicyUrl;
    public boolean showPrivacyPolicy;
    /** The dialog cannot be dismissed without a choice. */
    public boolean forceSelection;
    private boolean noConsentAllowed;

    public GDPRSetup(GDPRNetwork... networks) {
        for (GDPRNetwork network : networks) {
            (network.isAdNetwork() ? adNetworks : otherNetworks).add(network);
        }
    }

    public GDPRSetup setAllowNoConsent(boolean allowed) {
        noConsentAllowed = allowed;
        return this;
    }

    /** Whether the user may refuse every ad (e.g. to buy an ad-free version instead). */
    public boolean allowNoConsent() {
        return noConsentAllowed;
    }
}
