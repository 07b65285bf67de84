/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser;

import java.io.Closeable;

public interface DataSource extends Closeable {
}
