/*
 * Declares a class whose companion holds one private string constant.
 */
package app.constants

class Constants {

    companion object {
        private const val TAG = "a"
    }
}
