/*
 * Holds one optional text value, which is null until it is set.
 */
package quiz

class Header {
    var text: String? = null
}
