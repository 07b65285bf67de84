/*
 * A single callback method, so callers can pass a lambda. The Uri points to the trimmed output.
 */
package app.video.listener;

import android.net.Uri;

/**
 * Told where a trimmed video was written.
 */
public interface TrimListener {
    void onTrimmed(Uri uri);
}
