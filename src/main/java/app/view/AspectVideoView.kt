/*
 * Video view that reads a video's size and rotation before loading it, then measures itself to the
 * largest box with the video's aspect ratio that fits the parent's constraints. setVideoURI fills
 * the size fields from metadata, swapping width and height for quarter-turn rotations, while
 * setVideoSize can set them directly. onMeasure shrinks one side so width over height matches
 * videoWidth over videoHeight.
 */
package app.view

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.VideoView

class AspectVideoView : VideoView {
    /**
     * Display size in pixels after rotation; while either is zero, measuring keeps the default
     * sizes without aspect correction.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var videoRotation: Int = 0

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
            defStyle) {
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        Log.i("@@@av", "setVideoSize" + width + "x" + height)
    }

    fun hasVideoSize(): Boolean {
        return videoWidth > 0 && videoHeight > 0
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Log.i("@@@av",
                "onMeasure widthMeasureSpec:" + widthMeasureSpec + ",heightMeasureSpec:" + heightMeasureSpec)
        // getDefaultSize uses the spec size for AT_MOST and EXACTLY and the video size only for
        // UNSPECIFIED; padding is then removed from each side.
        var width = View.getDefaultSize(videoWidth, widthMeasureSpec) - paddingLeft - paddingRight
        var height = View.getDefaultSize(videoHeight,
                heightMeasureSpec) - paddingTop - paddingBottom
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares aspect ratios by cross-multiplying instead of dividing, e.g. a 1920x1080
            // video in a 1000x1000 box gives 1920*1000 > 1000*1080, so height becomes
            // 1000*1080/1920 = 562.
            if (videoWidth * height > width * videoHeight) {
                Log.i("@@@av", "video too tall, correcting")
                height = width * videoHeight / videoWidth
            } else if (videoWidth * height < width * videoHeight) {
                Log.i("@@@av", "video too wide, correcting")
                width = height * videoWidth / videoHeight
            } else {
                Log.i("@@@av",
                        "aspect ratio is correct: " + width + "/" + height + "=" + videoWidth + "/" + videoHeight)
            }
        }
        Log.i("@@@av", "setting size: " + width + "x" + height)
        setMeasuredDimension(width, height)
    }

    // override in order to detect video rotation
    override fun setVideoURI(uri: Uri) {
        // Any failure while reading metadata, such as a missing or non-numeric value, is
        // swallowed, and the video is still loaded below.
        try {
            val metaDataSource = MediaMetadataRetriever()
            metaDataSource.setDataSource(context, uri)
            // fetch metadata
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Parse the rotation info
                videoRotation =
                        metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        .toInt()

                // A rotation of 0 or 180 keeps the stored sizes, while 90 or 270 swaps them, e.g.
                // a 1920x1080 stream rotated 90 measures as 1080x1920.
                if (videoRotation % 180 == 0) {
                    videoWidth =
                            metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            .toInt()
                    videoHeight =
                            metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            .toInt()
                } else if (videoRotation % 90 == 0) {
                    videoWidth =
                            metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            .toInt()
                    videoHeight =
                            metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            .toInt()
                }
                metaDataSource.release()
            }
        } catch (e: Exception) {
            // Ignore any exception
        }

        // set VideoURI after initializing metadata
        super.setVideoURI(uri)
    }
}
