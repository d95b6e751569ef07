// Stand-in for GDPRDialog's GDPRLocation: where the user is, as far as the consent rules go.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED,
    IN_EAA_OR_UNKNOWN,
    NOT_IN_EAA
}
