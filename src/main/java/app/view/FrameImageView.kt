/*
 * Square, dimmed, center-cropped image view sized by the frames_video_height dimension, with
 * layout weight 1 for use in a LinearLayout parent.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

class FrameImageView : ImageView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        scaleType = ImageView.ScaleType.CENTER_CROP
        alpha = 0.4f

        val size = resources.getDimensionPixelSize(R.dimen.frames_video_height)
        val layoutParams = LinearLayout.LayoutParams(size, size)
        layoutParams.weight = 1f
        setLayoutParams(layoutParams)
    }
}
