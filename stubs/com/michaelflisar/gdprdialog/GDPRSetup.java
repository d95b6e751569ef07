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

    public GDPRSetup(GDPRNetwork... networks) {
        for (GDPRNetwork network : networks) {
            (network.isAdNetwork() ? adNetworks : otherNetworks).add(network);
        }
    }

    /** Whether the user may refuse every ad; nothing in this stand-in's callers allows it. */
    public boolean allowNoConsent() {
        // Fixed to false, so no no-consent button appears; GDPRDialog's setup lets the app enable
        // it.
        return false;
    }
}
