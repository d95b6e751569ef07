// Stand-in for Google Mobile Ads' AdRequest: holds the request settings; nothing is sent anywhere.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class AdRequest {
    private final Set<String> testDevices;
    private final boolean childDirected;
    private final boolean designedForFamilies;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = new LinkedHashSet<>(builder.testDevices);
        childDirected = builder.childDirected;
        designedForFamilies = builder.designedForFamilies;
        networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    @Override
    public String toString() {
        return "AdRequest{testDevices=" + testDevices + ", childDirected=" + childDirected
                + ", designedForFamilies=" + designedForFamilies + ", networkExtras=" + networkExtras + "}";
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();
        private boolean childDirected;
        private boolean designedForFamilies;
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean value) {
            childDirected = value;
            return this;
        }

        public Builder setIsDesignedForFamilies(boolean value) {
            designedForFamilies = value;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
