/*
 * Empty open class with no members: it can be subclassed or instantiated but holds no state or
 * behavior.
 */
package app.ui

@Suppress("unused")
open class Placeholder
