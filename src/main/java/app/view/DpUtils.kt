/*
 * Converts dp to pixels as a float, scaling by densityDpi over the 160 dpi baseline.
 */
package app.view

import android.content.Context
import android.util.DisplayMetrics

object DpUtils {

    fun dpToPx(dp: Float, context: Context): Float {
        val r = context.resources
        val px = dp * (r.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        return px
    }
}
