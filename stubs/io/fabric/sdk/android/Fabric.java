// Stand-in for Fabric: remembers the kits registered with with(), so they can be looked up by class.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    /**
     * Only stores the kits and appends them again on each call, where Fabric initialises its kits
     * only on the first call.
     */
    public static synchronized void with(Context context, Kit... newKits) {
        kits.addAll(Arrays.asList(newKits));
    }

    /** The first registered kit of that class, or null when none was registered. */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        for (Kit kit : kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }
}
