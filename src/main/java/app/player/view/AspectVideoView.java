/*
 * VideoView that sizes itself to the video's aspect ratio. When a URI is set, it reads the width,
 * height and rotation from the file's metadata and swaps the width and height for quarter-turn
 * rotations. onMeasure then shrinks one side of the available space so that it keeps that ratio.
 * setVideoSize can also supply the dimensions directly; until both are positive, the view takes
 * the default measured size.
 */
package app.player.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

public class AspectVideoView extends VideoView {

    public int videoWidth;
    public int videoHeight;
    public int rotation=0;

    public AspectVideoView(Context context)
    {
        super(context);
    }

    public AspectVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public AspectVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height)
    {
        videoWidth = width;
        videoHeight = height;

        Log.i("@@@av", "setVideoSize" +width+"x"+height);
    }

    public boolean hasVideoSize()
    {
        return videoWidth > 0 && videoHeight > 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Log.i("@@@av", "onMeasure widthMeasureSpec:"+widthMeasureSpec+",heightMeasureSpec:"+heightMeasureSpec);


        // Available space minus padding. getDefaultSize uses the video dimension as the size only
        // when the measure spec is UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec)-getPaddingLeft()-getPaddingRight();
        int height = getDefaultSize(videoHeight, heightMeasureSpec)-getPaddingTop()-getPaddingBottom();
        if (videoWidth > 0 && videoHeight > 0 )
        {
            // Compares the two ratios by cross-multiplying, so no division is needed. A 1920x1080
            // video in a 1000x1000 box gives 1920000 > 1080000, so the height becomes
            // 1080*1000/1920 = 562 after integer truncation.
            if (videoWidth * height > videoHeight * width)
            {
                Log.i("@@@av", "video too tall, correcting");
                height = videoHeight * width / videoWidth;
            }
            else if (videoWidth * height < videoHeight * width)
            {
                Log.i("@@@av", "video too wide, correcting");
                // Here the box is wider than the video's ratio, so the width is reduced and the
                // height is kept.
                width =  videoWidth * height / videoHeight;
            }
            else
            {
                Log.i("@@@av", "aspect ratio is correct: " + width + "/" + height + "=" + videoWidth + "/" + videoHeight);
            }
        }

        Log.i("@@@av", "setting size: " + width + 'x' + height);
        setMeasuredDimension(width, height);

    }

    @Override
    public void setVideoURI(Uri uri) {
        try{
            MediaMetadataRetriever retriever = new MediaMetadataRetriever ();
            retriever.setDataSource(getContext(), uri);
            String width;
            String height;

            int api = Build.VERSION.SDK_INT;
            // Metadata is read only on API 17 and above; on older devices the earlier size and
            // rotation stay unchanged.
            if(api >= 17) {
                // parseInt throws if the rotation entry is missing, and the catch below swallows
                // that, so the earlier dimensions are kept and the URI is still set.
                rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // get the original height and width
                if (rotation % 180 == 0) {
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    videoWidth = Integer.parseInt(width);
                    videoHeight = Integer.parseInt(height);
                } else if (rotation % 90 == 0) {
                    // rotated video: width and height are swapped
                    int originalWidth;
                    int originalHeight;
                    // A 1920x1080 file with 90 degrees of rotation is measured as 1080 wide and
                    // 1920 tall.
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    originalWidth = Integer.parseInt(width);
                    originalHeight = Integer.parseInt(height);
                    videoWidth = originalWidth;
                    videoHeight = originalHeight;
                }
                retriever.release();
            }
    }catch(Exception ex){
    }
        // Runs even when reading the metadata failed, so playback is still set up.
        super.setVideoURI(uri);
    }
}
