/*
 * Each call returns a new player; only the "bg" player gets a default asset, so for any other name
 * the no-argument play() does nothing.
 */
package app.audio

import android.content.Context
import app.audio.player.BasePlayer

/**
 * Builds the named players: "bg" loops the background music, any other name plays the sounds it
 * is given.
 */
class PlayerFactory(private val context: Context) {
    fun create(name: String): BasePlayer =
        if (name == "bg") BasePlayer(context, "sound/background_1.ogg", true) else BasePlayer(context)
}
