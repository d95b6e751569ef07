package app.context2

/**
 * The app-wide delegate that DelegateHolder holds.
 */
interface Delegate
