/*
 * Reads one frame near a given time from a video and scales it to a fixed size, returning the
 * unscaled frame if scaling throws.
 */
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
        // The retriever is released in finally, so it is freed even when opening the source or
        // reading the frame throws.
        val videoFrameAtTime = try {
            mediaMetadataRetriever.setDataSource(context, videoUri)
            mediaMetadataRetriever.getFrameAtTime(
                timeUs,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
        } finally {
            mediaMetadataRetriever.release()
        }
        var scaledBitmap = videoFrameAtTime
        try {
            scaledBitmap = Bitmap.createScaledBitmap(videoFrameAtTime, imgWidth, imgHeight, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return scaledBitmap
    }
}
