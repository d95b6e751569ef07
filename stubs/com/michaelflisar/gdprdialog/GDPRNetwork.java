// Stand-in for GDPRDialog's GDPRNetwork: a network named in the consent dialog.
package com.michaelflisar.gdprdialog;

public final class GDPRNetwork {
    private final String name;
    private final String link;
    private final boolean isAdNetwork;

    public GDPRNetwork(String name, String link, boolean isAdNetwork) {
        this.name = name;
        this.link = link;
        this.isAdNetwork = isAdNetwork;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public boolean isAdNetwork() {
        return isAdNetwork;
    }
}
