/*
 * Empty Placeholder subclass whose constructor is internal to this module.
 */
package math

import app.ui.Placeholder

class QuizActivityStub
internal constructor() : Placeholder() {

}
