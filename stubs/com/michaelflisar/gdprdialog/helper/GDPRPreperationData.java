// Stand-in for GDPRDialog's GDPRPreperationData: what was found out before asking for consent.
package com.michaelflisar.gdprdialog.helper;

import com.michaelflisar.gdprdialog.GDPRLocation;

public final class GDPRPreperationData {
    public GDPRLocation location = GDPRLocation.UNDEFINED;

    public String logString() {
        return "{location: " + location + "}";
    }
}
