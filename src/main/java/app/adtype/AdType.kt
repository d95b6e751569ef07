/*
 * Lists the three ad placements that AdManager.showAd switches on.
 */
package app.adtype

enum class AdType {
    BANNER,
    SHOW_FULLSCREEN,
    PREPARE_FULLSCREEN
}
