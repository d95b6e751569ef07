/*
 * Caches one player per name, building it on first request through the factory, and passes each
 * lifecycle action to every player built so far. setPlayerFactory must run before the first
 * getPlayer, since factory is lateinit; setting it again forgets the cached players, so later
 * requests build from the new factory.
 */
package app.audio.player

import app.audio.PlayerFactory
import app.event.LifecycleAction

/**
 * Players by name ("ticker", "bg", "system"), each made once by the factory that the application
 * sets.
 */
object PlayerRegistry {
    private lateinit var factory: PlayerFactory
    private val players = HashMap<String, BasePlayer>()

    @JvmStatic
    fun setPlayerFactory(playerFactory: PlayerFactory) {
        factory = playerFactory
        players.clear()
    }

    @JvmStatic
    fun getPlayer(name: String): BasePlayer = players.getOrPut(name) { factory.create(name) }

    @JvmStatic
    fun handleAction(action: LifecycleAction) {
        for (player in players.values) player.handleAction(action)
    }
}
