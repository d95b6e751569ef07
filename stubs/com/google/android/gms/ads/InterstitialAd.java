// Stand-in for Google Mobile Ads' InterstitialAd: "loads" without any network and "shows" by reporting open and close.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        // Nothing to show on screen, so the context is not needed.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Completes later on the main looper, like a real request would. */
    public void loadAd(AdRequest request) {
        // Accepts a missing ad unit ID, where the library throws IllegalStateException if none was
        // set before loading.
        Log.d(TAG, "loadAd " + adUnitId + " " + request);
        mainHandler.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Nothing is displayed; a loaded ad is used up and reported as opened and closed. */
    public void show() {
        if (!loaded) {
            Log.w(TAG, "show() called before the interstitial was loaded");
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
