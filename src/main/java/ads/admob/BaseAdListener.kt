/*
 * Logs each ad load result under one tag, a failure together with its error code; since the class
 * is open, subclasses can override either callback to act on the result.
 */
package ads.admob

import android.util.Log
import com.google.android.gms.ads.AdListener

/** Default interstitial listener: only logs the load outcome. */
open class BaseAdListener : AdListener() {
    override fun onAdLoaded() {
        Log.d(TAG, "onAdLoaded")
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        Log.d(TAG, "onAdFailedToLoad $errorCode")
    }

    companion object {
        private const val TAG = "BaseAdListener"
    }
}
