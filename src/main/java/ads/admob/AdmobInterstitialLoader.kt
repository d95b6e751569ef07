/*
 * Keeps the load and show bookkeeping for one interstitial placement and saves it as a JSON record
 * under the "ocos" group, keyed by pubSaveName. Construction starts a first request. The private
 * loadAd posts an AdManager call on the UI thread, and PubAdListener writes the results back into
 * the shared flags and counters. When an ad opens, the counters are saved and a new request
 * starts. showAd only restores the saved counters, or resets them once expiryMs has passed.
 * loadAd(act) overwrites the record with an empty object, so the next showAd restores nothing.
 */
package ads.admob

import android.support.v7.app.AppCompatActivity
import app.adtype.AdPlacement
import app.adtype.AdType
import app.device.NetworkUtils
import app.format.DurationFormatter
import app.storage.JsonPrefs
import com.google.android.gms.ads.AdListener
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * The activity is forced non-null for the superclass, so a null argument throws during
 * construction.
 */
class AdmobInterstitialLoader(activity: AppCompatActivity?, private val pubId: String, 
	private val pubSaveName: String, 
	private val prepareOnLoad: Boolean): AdPlacement(activity!!, pubId, pubSaveName) {

	/**
	 * Transient, like adListener, so Java serialization skips both; every method that takes an
	 * activity replaces this reference.
	 */
	@Transient private var activity: AppCompatActivity? = activity
	private var showCount = 0
	private var failCount = 0
	private var position = 0
	var adLoaded = false
	var adRequested = false
	private var maxShowCount = 10000
	private var pubPosition = 1
	@Transient private val adListener = PubAdListener()

	private val debug = false
	private val enabled = false

	/**
	 * 7,200,000 milliseconds is two hours after lastConnection, after which the saved counters
	 * count as expired.
	 */
	private var expiryMs = 7200000L
	private var lastConnection = System.currentTimeMillis()

	init {
		loadAd()
	}

	override fun loadAd(act: AppCompatActivity) {
		activity = act
	    try {
			val context = act.applicationContext
	        val json = JSONObject()
	        JsonPrefs.saveJson(context, "ocos", pubSaveName, json)
	    } catch (ignored: Exception) {
	    }
	}

	private fun saveState(act: AppCompatActivity) {
		activity = act
	    try {
	        val json = JSONObject()
	        json.put("adLoaded", adLoaded)
	        json.put("adRequested", adRequested)
	        json.put("position", position)
	        json.put("showCount", showCount)
	        json.put("lastConnection", lastConnection)
			val context = act.applicationContext
	        JsonPrefs.saveJson(context, "ocos", pubSaveName, json)
	    } catch (ignored: JSONException) {
		}
	}


	private fun handleAdOpened() {
	    showCount++
		position = 0
		adRequested = false
		adLoaded = false
		saveState(activity!!)
		loadAd()
	}

	override fun showAd(act: AppCompatActivity) {
		activity = act
	    try {
			val context = act.applicationContext
	        val json = JSONObject(JsonPrefs.readJson(context, "ocos", pubSaveName))
	        // An empty record, as written by loadAd(act), skips both the restore and the expiry
	        // reset. A missing key throws JSONException, which silently ends the rest of the
	        // restore.
	        if (json.length() != 0) {
				lastConnection  = json.getLong("lastConnection")
				val since = DurationFormatter.formatDuration(System.currentTimeMillis() - lastConnection - expiryMs)
				// A stored lastConnection of 0 is never treated as expired. Otherwise, with the
				// default two hours, a record saved three hours ago is expired and one saved one
				// hour ago is restored.
				val expired = System.currentTimeMillis() > lastConnection + expiryMs && lastConnection != 0L

	            if (debug) {
					var msg =
						if(expired) "expired " + since + " ago"
						else "wait for " + since + " " + DurationFormatter.formatDuration((System.currentTimeMillis() - lastConnection - expiryMs) * -1L)
	            }
				if(expired) {
					lastConnection = System.currentTimeMillis()
					adLoaded = false
					adRequested = false
					position = 0
					showCount = 0
					// Saved after the counters are zeroed, so the stored record pairs the new
					// timestamp with fresh counts.
					saveState(act)
				} else {
					adLoaded = json.getBoolean("adLoaded")
					adRequested = json.getBoolean("adRequested")
					position = json.getInt("position")
					showCount = json.getInt("showCount")
				}
	        }
	    } catch (ignored: JSONException) {
	    }
		
	}


	override fun toString(): String {
		return "AdmobPubLoader{" +
				" showCount=" + showCount +
		", position=" + position +
		", adLoaded=" + adLoaded +
		", adRequested=" + adRequested +

				", maxShowCount=" + maxShowCount +
		", pubPosition=" + pubPosition +


				", " + pubSaveName +
		", " + super.toString() +
		'}'
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////     Interne Funktionen     //////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private fun loadAd() {
		// Requests stop once showCount reaches maxShowCount, which is 10000 by default.
		if (showCount < maxShowCount) {
			adLoaded = false
			adRequested = false
			
			val act = activity!!
			val context = act.applicationContext
			if (NetworkUtils.isNetworkAvailable(context)) {
				if (activity != null) {
					activity!!.runOnUiThread({
						if (activity != null) {
							AdManager.showAd(activity!!.applicationContext, activity, AdType.PREPARE_FULLSCREEN, pubId, debug, adListener, enabled, prepareOnLoad)
						}
					})
				}
				// This is set as soon as the call is posted, before the UI-thread runnable runs;
				// without network it stays false.
				adRequested = true
			}
		}
		
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////     AdListener     //////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private inner class PubAdListener : AdListener(), Serializable {
		override fun onAdLoaded() {
			adLoaded = true
			failCount = 0
		}

		override fun onAdFailedToLoad(errorCode: Int) {
			adLoaded = false
			adRequested = false
			// The post-increment compares the old value, so failures at failCount 0 and 1 retry
			// and the third does not. Only onAdLoaded sets the count back to 0.
			if (failCount++ < 2) {
				loadAd()
			}
		}

		override fun onAdOpened() {
			handleAdOpened()
		}

		override fun onAdLeftApplication() {
		}

		override fun onAdClosed() {
		}
	}

	companion object Defaults {
		private const val TAG = "a"
	}
}
