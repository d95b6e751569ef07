// Stand-in for Google Mobile Ads' AdView: a plain placeholder view showing "Ad"; no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView to show the placeholder text, whereas the library's AdView is a ViewGroup that
 * hosts the ad.
 */
public class AdView extends TextView {
    private static final String TAG = "AdView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Nothing is downloaded: the placeholder counts as loaded once the main looper gets to it. */
    public void loadAd(AdRequest request) {
        // Loads even when no ad size or ad unit ID was set, where the library's AdView throws
        // IllegalStateException.
        if (destroyed) {
            return;
        }
        Log.d(TAG, "loadAd " + adUnitId + " " + request);
        mainHandler.post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** There is no refresh timer to stop or restart; the calls are only logged. */
    public void pause() {
        Log.d(TAG, "pause " + adUnitId);
    }

    public void resume() {
        Log.d(TAG, "resume " + adUnitId);
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
