/*
 * A singleton Delegate that holds one replaceable delegate; setDelegate overwrites it.
 */
package app.context2

object DelegateHolder : Delegate {
    private var delegate: Delegate? = null

    @JvmStatic
    fun setDelegate(real: Delegate) {
        delegate = real
    }
}
