package app.util

import android.content.res.Resources
import kotlin.math.roundToInt

object DensityConverter {
    // return pixel by density
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    // return pixel by density
    fun dpToPxInt(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
