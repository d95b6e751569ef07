/*
 * The three activity lifecycle events that BaseActivity forwards to components.
 */
package app.event

enum class LifecycleAction {
    PAUSE,
    RESUME,
    DESTROY
}
