package app.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

object VideoFrameExtractor {
    fun extractScaledFrame(
        context: Context, videoUri: Uri, timeUs: Long,
        imgWidth: Int, imgHeight: Int
    ): Bitmap {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(context, videoUri)
        // Uses the nearest sync frame, which can differ from timeUs.
        val videoFrameAtTime = mediaMetadataRetriever.getFrameAtTime(
            timeUs,
            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
        )
        var scaledBitmap = videoFrameAtTime
        try {
            // If scaling throws, the unscaled frame is returned, so the result may differ from the
            // requested size.
            scaledBitmap = Bitmap.createScaledBitmap(videoFrameAtTime, imgWidth, imgHeight, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return scaledBitmap
    }
}
