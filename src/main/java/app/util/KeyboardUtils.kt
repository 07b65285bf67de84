/*
 * Hides the soft keyboard by asking the input method manager to close input for the view's window.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * Hides the software keyboard if it is visible.
     */
    fun hideKeyboard(view: View?) {
        // A null view does nothing.
        view?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
