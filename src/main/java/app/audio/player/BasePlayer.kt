/*
 * Keeps at most one MediaPlayer at a time. Each play call releases the current player, builds a
 * new one from an asset file descriptor, and stores it only once it has started, so sound names
 * only what is actually playing. The paused flag marks a pause made through handleAction, so
 * RESUME restarts only that player and never one that stop has released.
 */
package app.audio.player

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import app.event.LifecycleAction

/**
 * Plays one asset sound at a time; it pauses and resumes with the activity and is released when
 * the activity is destroyed.
 */
class BasePlayer(private val context: Context, private val defaultSound: String? = null,
                 private val looping: Boolean = false) {
    private var mediaPlayer: MediaPlayer? = null
    private var paused = false

    /** The asset sound now playing, null when none is. */
    var sound: String? = null
        private set

    fun play() {
        defaultSound?.let { play(it) }
    }

    fun play(sound: String) {
        // Stopping first means a failed start leaves nothing playing, rather than the old sound.
        stop()
        val player = MediaPlayer()
        try {
            context.assets.openFd(sound).use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            player.isLooping = looping
            // A non-looping sound releases itself and clears sound when it ends; a looping player
            // never reaches completion.
            player.setOnCompletionListener { stop() }
            player.prepare()
            player.start()
            mediaPlayer = player
            this.sound = sound
        } catch (e: Exception) {
            player.release()
            Log.w("BasePlayer", "cannot play $sound", e)
        }
    }

    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
        sound = null
        paused = false
    }

    fun handleAction(action: LifecycleAction) {
        // With no current player, every action is ignored, DESTROY included.
        val player = mediaPlayer ?: return
        when (action) {
            LifecycleAction.PAUSE -> if (player.isPlaying) {
                player.pause()
                paused = true
            }
            LifecycleAction.RESUME -> if (paused) {
                player.start()
                paused = false
            }
            LifecycleAction.DESTROY -> stop()
        }
    }
}
