package app.adtype

import android.support.v7.app.AppCompatActivity
import java.io.Serializable

/**
 * Serializable; the constructor arguments are not kept by this class.
 */
abstract class AdPlacement(
    act: AppCompatActivity, pubId: String, pubSaveName: String) : Serializable {

    /** Load an advertisement into the placement. */
    abstract fun loadAd(act: AppCompatActivity)

    /** Show a previously loaded advertisement. */
    abstract fun showAd(act: AppCompatActivity)
}
