package app.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import app.audio.player.BasePlayer
import app.audio.player.PlayerRegistry
import app.language.Language
import java.io.IOException

open class AppUtils {

    /** Helper methods */
    companion object Helpers {
        private val TAG = "a"

        /**
         * Check if asset exists
         */
        fun assetExists(ctx: Context, path: String): Boolean {
            var exists = false
            try {
                // A missing path surfaces as an IOException and is reported as false; the
                // descriptor is closed at once because only the lookup matters.
                // open() gives that descriptor as a stream, so an asset stored compressed is found too.
                val `is` = ctx.assets.open(path)
                if (`is` != null) {
                    exists = true
                    `is`.close()
                }
            } catch (e: IOException) {
                // do nothing
            }

            return exists
        }

        /**
         * Check app installation by package name
         * @param myContext Application/Activity context
         * @param packageName Package name
         * @return Whether installed or not
         */
        fun isPackageInstalled(myContext: Context, packageName: String): Boolean {
            val pm = myContext.packageManager
            try {
                // getPackageInfo throws NameNotFoundException for packages that are not installed.
                // The flag only changes what the returned info contains, not the result here.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }

            return true
        }

        /**
         * Get screen size
         * @param act Activity context
         * @return Array containing screen width and height
         */
        fun getScreenSize(act: AppCompatActivity): IntArray {
            val display = act.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // Display.getSize follows the current rotation, so width and height swap when the
            // device is turned.
            val sW = size.x
            val sH = size.y
            return intArrayOf(sW, sH)
        }

        /**
         * Add new preference
         */
        fun setPref(ctx: Context, prefName: String, prefType: PrefType, value: Any) {
            // Every getter reads this same file name, so a value written here is visible only to
            // readers that use the same name.
            val prefs = ctx.getSharedPreferences("ocos", Context.MODE_PRIVATE)
            val edit = prefs.edit()
            // The cast must match prefType. For example, INT with a Long such as 5L throws
            // ClassCastException before anything is written.
            when (prefType) {
                PrefType.LONG -> edit.putLong(prefName, value as Long)
                PrefType.STRING -> edit.putString(prefName, value as String)
                PrefType.INT -> edit.putInt(prefName, value as Int)
                PrefType.BOOLEAN -> edit.putBoolean(prefName, value as Boolean)
                PrefType.FLOAT -> edit.putFloat(prefName, value as Float)
                else -> {
                }
            }
            // apply commits to disk asynchronously, but later reads through getSharedPreferences
            // already see the new value in memory.
            edit.apply()
        }

        /**
         * Helper method to get boolean pref directly
         */
        fun getBoolPref(ctx: Context, prefName: String, defValue: Boolean): Boolean {
            val prefs = ctx.getSharedPreferences("ocos", Context.MODE_PRIVATE)
            return prefs.getBoolean(prefName, defValue)
        }

        /**
         * Method to get long pref with fallback
         * Reads the value as int when it is not stored as long
         * @param languagePrefName Preference name
         * @param defValue Default value
         */
        fun getLongPrefWithFallback(ctx: Context, languagePrefName: String, defValue: Long): Long {
            // getLong throws ClassCastException when the key was stored as an int, so the same key
            // is read again as an int. The default is truncated by toInt, so a default beyond the
            // Int range does not survive the fallback.
            try {
                return getLongPref(ctx, languagePrefName, defValue)
            } catch (ex: ClassCastException) {
                return getIntPref(ctx, languagePrefName, defValue.toInt()).toLong()
            }

        }

        fun getLongPref(ctx: Context, prefName: String, defValue: Long): Long {
            val prefs = ctx.getSharedPreferences("ocos", Context.MODE_PRIVATE)
            return prefs.getLong(prefName, defValue)
        }

        fun getIntPref(ctx: Context, prefName: String, defValue: Int): Int {
            val prefs = ctx.getSharedPreferences("ocos", Context.MODE_PRIVATE)
            return prefs.getInt(prefName, defValue)
        }

        fun openStoreListing(activityContext: Context, packageName: String, lang: Language) {
            var url = "market://details?id=$packageName"
            // The market scheme needs a store app to handle it. When the checked package is
            // missing, the web listing URL is used instead.
            if (!isGooglePlayInstalled(activityContext)) {
                url = "https://play.google.com/store/apps/details?id=$packageName"
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivitySafely(intent, activityContext)
        }

        /**
         * Start activity only if the intent has target to process
         * @param intent Activity intent
         * @param activityContext Activity context
         */
        fun startActivitySafely(intent: Intent, activityContext: Context) {
            // With no activity to handle the intent, the call silently does nothing. The exception
            // is thrown only when a handler exists but the context is not an AppCompatActivity.
            // Any other Activity, such as a FragmentActivity, starts it the same way.
            if (intent.resolveActivity(activityContext.packageManager) != null) {
                if (activityContext is AppCompatActivity) {
                    activityContext.startActivity(intent)
                } else if (activityContext is Activity) {
                    activityContext.startActivity(intent)
                } else {
                    throw RuntimeException("Need activity context. Please do not use application context")
                }
            }
        }

        /**
         * Check if Google Play installed on device
         * @param context Activity context
         * @return True if installed, False otherwise
         */
        private fun isGooglePlayInstalled(context: Context): Boolean {
            try {
                val packageManager = context.packageManager
                packageManager.getPackageInfo("com.google.android.gms", 0)
                return true
            } catch (e: Exception) {
                return false
            }

        }

        fun getInstallerMarket(context: Context, packageName: String): String {
            var market = "unknown_market"
            try {
                // A null installer leaves the default. Any exception, such as the one for an
                // unknown package, also yields "unknown_market".
                val verifyInstaller = context.packageManager.getInstallerPackageName(packageName)
                if (verifyInstaller != null) {
                    if ("com.android.vending" == verifyInstaller) {
                        market = "google_play"
                    } else if (verifyInstaller.startsWith("com.amazon")) {
                        market = "amazon"
                    }
                }
            } catch (e: Exception) {
            }

            return market
        }

        /**
         * Get player by name
         * @param playerName Player name
         * @return Player instance
         */
        fun getPlayerType(playerName: String): BasePlayer {
            return PlayerRegistry.getPlayer(playerName)
        }

        /**
         * Set image view src parameter by given state draw resource id
         * @param act Activity
         * @param state Current state
         * @param viewId Image view id to modify
         * @param trueDrawId Drawable resource to set for boolean true
         * @param falseDrawId Drawable resource to set for boolean false
         */
        fun setImageByState(act: AppCompatActivity, state: Boolean, viewId: Int, trueDrawId: Int, falseDrawId: Int) {
            val drawId: Int
            if (state) {
                drawId = trueDrawId
            } else {
                drawId = falseDrawId
            }

            // This throws if viewId is not found in the layout or is not an ImageView.
            val imgView = act.findViewById(viewId) as ImageView
            imgView.setImageResource(drawId)
        }
    }

    /**
     * Preference type enumeration
     */
    enum class PrefType {
        LONG,
        STRING,
        INT,
        BOOLEAN,
        FLOAT
    }
}
