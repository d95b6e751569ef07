/*
 * Shows a house ad popup promoting another package inside the given activity, and counts per
 * package how often that popup was tapped or closed. show() resolves a localized image through
 * AdHelper.getImageUrl, inflates the popup into rootView, wires the image and close listeners and
 * starts CloseDelayTask, which presses the close button after delayMs. Both listeners increase the
 * package's counter in shared preferences and finish the activity. Any lifecycle event delivered
 * by LifecycleDispatcher cancels a pending auto-close.
 */
package app.ads

import android.content.Context
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.device.AppUtils
import app.event.LifecycleAction
import app.event.LifecycleDispatcher
import app.event.LifecycleListener
import app.language.Language
import app.res.R

/** House advertisement view and accompanying helper methods */
class HouseAdView(
        private val act: AppCompatActivity,
        private val packageName: String,
        private var languageId: Long,
        private val rootView: ViewGroup?) : LifecycleListener {
    // configurable options
    private val adType: Int
    /**
     * Wait before the popup closes itself: 8000 ms, or 8 seconds.
     */
    private var delayMs: Long = 8000L

    // runtime variables
    private val appContext: Context
    /**
     * Stays false when no rootView is given, so show() returns false without inflating anything.
     */
    private var hasContainer = true
    private var imageClickListener: View.OnClickListener? = null
    private var closeClickListener: View.OnClickListener? = null
    private val installCount: Int

    // close task varaibles
    private var closeTask: CloseDelayTask? = null
    /**
     * True from show() until a lifecycle event cancels the task, so the cancellation runs only
     * once.
     */
    private var taskRunning = false
    /**
     * Null until show() inflates the popup, so both find helpers return null before that and the
     * delayed close does nothing.
     */
    private var container: ViewGroup? = null

    // ad index and loaded state
    private var adIndex: Int = 0
    private var loaded: Boolean = false
    private var visible: Boolean = false

    init {
        this.adType = 0
        appContext = act.applicationContext
        if (rootView == null) {
            hasContainer = false
        }

        // Snapshot of the counter at construction; later increments do not update it.
        installCount = AdHelper.getCount(appContext, packageName)
        // Registration is what routes lifecycle events to onLifecycleAction.
        LifecycleDispatcher.addListener(this)
    }

    /**
     * Find ad image view in container
     * @return Image view instance
     */
    private fun findAdImage(): ImageView? {
        if (container == null) {
            return null
        }

        return container!!.findViewById(R.id.AdImage) as ImageView
    }

    /**
     * Find ad close button view in container
     * @return Image view instance for close button
     */
    private fun findCloseButton(): ImageView? {
        if (container == null) {
            return null
        }
        return container!!.findViewById(R.id.AdClose) as ImageView
    }

    /**
     * Shows the popup over the root view: its image opens the store listing, its close button (or
     * the close task after delayMs) finishes the activity. False when there is no container or no
     * image.
     */
    fun show(): Boolean {
        // The image lookup runs even when there is no container; both checks must pass before
        // anything is inflated.
        val imageUrl = AdHelper.getImageUrl(appContext, languageId, packageName)
        if (!hasContainer || imageUrl == null) {
            return false
        }
        // Inflating with rootView as parent attaches the popup and returns rootView, so the popup
        // layout is then looked up inside it.
        container = act.layoutInflater.inflate(R.layout.activity_ad_popup, rootView)
                .findViewById<ViewGroup>(R.id.AdPopupLayout)
        val image = findAdImage()!!
        // Strips the prefix that getImageUrl adds, leaving an asset-relative path such as
        // "HOUSE_ADS/p.fr.png"; use closes the stream after decoding.
        appContext.assets.open(imageUrl.removePrefix("file:///android_asset/")).use {
            image.setImageBitmap(BitmapFactory.decodeStream(it))
        }
        imageClickListener = AdClickListener(this)
        image.setOnClickListener(imageClickListener)
        closeClickListener = CloseClickListener(this)
        findCloseButton()!!.setOnClickListener(closeClickListener)
        container!!.visibility = View.VISIBLE
        visible = true
        // A new task is created on each call, and only the latest one can be cancelled.
        closeTask = CloseDelayTask()
        closeTask!!.execute()
        taskRunning = true
        return true
    }

    /**
     * Lifecycle event dispatch
     */
    override fun onLifecycleAction(action: LifecycleAction) {
        if (taskRunning && closeTask != null) {
            // cancel(true) interrupts the sleep, and the swallowed InterruptedException lets
            // doInBackground go on, so this flag is what stops the automatic click.
            closeTask!!.cancelRequested = true
            closeTask!!.cancel(true)
            taskRunning = false
        }
    }

    internal inner class CloseDelayTask : AsyncTask<Void, Void, Void>() {
        var cancelRequested = false

        override fun doInBackground(vararg params: Void): Void? {
            try {
                Thread.sleep(delayMs)
            } catch (e: InterruptedException) {
                // do nothing
            }

            if (!cancelRequested) {
                // Views may only be touched on the UI thread; performClick runs
                // CloseClickListener, so an auto-close counts and finishes the activity just like
                // a manual tap.
                act.runOnUiThread(object : Runnable {
                    override fun run() {
                        val closeButton = findCloseButton()
                        if (closeButton != null) {
                            closeButton.performClick()
                        }
                    }
                })
            }
            return null
        }
    }

    /** Click listener for ad */
    private class AdClickListener(private val houseAd: HouseAdView) : View.OnClickListener {

        override fun onClick(v: View) {
            // Tapping the ad bumps the same counter as closing it.
            AdHelper.incrementCount(houseAd.appContext, houseAd.packageName)

            AppUtils.openStoreListing(houseAd.act, houseAd.packageName,
                    Language.Lookup.fromCode(houseAd.languageId))

            // The activity is finished right after the store listing is requested.
            houseAd.act.finish()
        }
    }

    /** Click listener for close ad */
    private class CloseClickListener(private val houseAd: HouseAdView) : View.OnClickListener {

        override fun onClick(v: View) {
            AdHelper.incrementCount(houseAd.appContext, houseAd.packageName)
            houseAd.act.finish()
        }
    }

    companion object AdHelper {
        private val TAG = "a"
        private val INDEX_PATH = "file:///android_asset/HOUSE_ADS/"

        fun incrementCount(ctx: Context, packageName: String) {
            // The counter is stored under the bare package name; a missing key reads as 0, so the
            // first call stores 1, and a stored 2 becomes 3.
            val key = packageName
            val count = getCount(ctx, key) + 1
            AppUtils.setPref(ctx, key, AppUtils.PrefType.INT, count)
        }

        fun isUntracked(ctx: Context, adAppPkg: String): Boolean {
            val count = getCount(ctx, adAppPkg)
            // A missing key reads as 0, so this is true only when a negative value was stored.
            return count < 0
        }

        /**
         * Return image url to house ad
         * @param ctx Application context
         * @param languageId Language id
         * @param extras Ad image base name
         * @return Url of image
         */
        fun getImageUrl(ctx: Context, languageId: Long, extras: String): String? {
            // language id to asset locale suffix
            val langStr = when (languageId) {
                2L -> "tr"
                3L -> "fr"
                4L -> "es"
                5L -> "de"
                6L -> "it"
                7L -> "ru"
                8L -> "cs"
                9L -> "pl"
                10L -> "pt"
                11L -> "hi"
                12L -> "th"
                13L -> "ar"
                14L -> "iw"
                15L -> "zh"
                16L -> "da"
                17L -> "nl"
                18L -> "fi"
                19L -> "in"
                20L -> "ja"
                21L -> "ko"
                22L -> "no"
                23L -> "sv"
                24L -> "vi"
                25L -> "el"
                26L -> "hu"
                27L -> "ms"
                else -> "en"
            }
            // For languageId 3 and package name p this gives "HOUSE_ADS/p.fr.png"; an unlisted id
            // such as 1 gives "HOUSE_ADS/p.en.png".
            val imgFd = String.format("%s%s.%s.png", "HOUSE_ADS/", extras, langStr)

            // fall back to the English ad if the localized one is missing
            val regionalImgExists = AppUtils.assetExists(ctx, imgFd)
            var finalImg = imgFd
            if (!regionalImgExists) {
                finalImg = String.format("%s%s.en.png", "HOUSE_ADS/", extras)
            }

            // When even the English image is missing the result is null, and show() returns false.
            if (AppUtils.assetExists(ctx, finalImg)) {
                return "file:///android_asset/" + finalImg
            }

            return null
        }

        /**
         * 0 is the default for a package with no stored count.
         */
        private fun getCount(context: Context, key: String): Int
                = AppUtils.getIntPref(context, key, 0)

    }

}
