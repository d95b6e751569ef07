/*
 * Reports whether the device has a network that is connected or connecting, answering false for a
 * null context, a missing ConnectivityManager or no active network.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * Check if network is available
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context != null) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (cm != null) {
                val activeNetwork = cm.activeNetworkInfo
                if (activeNetwork != null) {
                    return activeNetwork.isConnectedOrConnecting
                }
            }
        }

        return false
    }
}
