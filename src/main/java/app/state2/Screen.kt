/*
 * Plain constants without fields; any stored ordinal depends on this declaration order.
 */
package app.state2

/**
 * The screens the activity shows; AppState keeps the current one and the history.
 */
enum class Screen {
    LOAD,
    MAIN,
    GAME,
    INFO,
    SETTINGS,
    GRAPH,
    LANGUAGE
}
