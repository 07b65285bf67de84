/*
 * An ImageView that decodes a held JPEG's bytes into a bitmap, downsampling when the image is much
 * larger than the view. setJpeg clears the old bitmap and sample size and tries a decode at the
 * current size, and onSizeChanged tries again once layout gives a real size, so a decode happens
 * when both a JPEG and a non-zero size are known. The bitmap and sampleSize fields keep the last
 * decode, so a later resize decodes again only when the sample size changes.
 */
package app.ui.jpeg;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quanotia.view.Jpeg;

import androidx.annotation.Nullable;

public class JpegImageView extends ImageView {
    public Jpeg jpeg;
    public Bitmap bitmap;
    /**
     * Last inSampleSize used for a decode; 1 means full resolution.
     */
    public int sampleSize = 1;

    public JpegImageView(Context context) {
        super(context);
    }

    public JpegImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JpegImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JpegImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void decodeScaled(int viewWidth, int viewHeight) {
        // Before layout the size is 0, so nothing is decoded until onSizeChanged delivers a real
        // size.
        if ((viewWidth > 0) && (viewHeight > 0) && (jpeg != null)) {
            int jpegWidth = jpeg.getWidth();
            int jpegHeight = jpeg.getHeight();
            // Downsample only when the image is much larger than the view
            if ((jpegWidth * jpegHeight) > (viewWidth * viewHeight * 1.5f)) {
                float xRatio = (float)viewWidth / jpegWidth;
                float yRatio = (float)viewHeight / jpegHeight;
                Options options = new Options();
                // Uses the smaller ratio, the axis that must shrink most, and truncates its
                // inverse; a 4000x3000 JPEG in a 1000x1000 view gives ratios 0.25 and 0.333, so
                // inSampleSize becomes 4.
                if (xRatio <= yRatio)
                    options.inSampleSize = (int)(1f / xRatio);
                else
                    options.inSampleSize = (int)(1f / yRatio);
                // Decodes again only if the sample size changed or no bitmap exists yet.
                if ((options.inSampleSize != sampleSize) || (bitmap == null)) {
                    sampleSize = options.inSampleSize;
                    byte[] data = jpeg.getBytes();
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    setImageBitmap(bitmap);
                }
            } else if (bitmap == null) {
                byte[] data = jpeg.getBytes();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        decodeScaled(w, h);
    }

    public void setJpeg(Jpeg jpeg) {
        // Clears the shown image first so the previous picture is not left up while the new JPEG
        // waits for a usable size.
        setImageBitmap(null);
        this.jpeg = jpeg;
        sampleSize = 1;
        bitmap = null;
        decodeScaled(getWidth(), getHeight());
    }
}
