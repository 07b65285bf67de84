/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.coremedia.iso.boxes;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface Container {
    void writeContainer(WritableByteChannel channel) throws IOException;
}
