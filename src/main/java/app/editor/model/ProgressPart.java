/*
 * Wraps a multipart HTTP entity so that, while it is written out, every write goes through a
 * counting stream that reports a running byte total to a listener. Each writeTo call creates a
 * fresh counter, so the total restarts from zero every time the entity is written.
 */
package app.editor.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

// Multipart entity that reports the number of bytes written so far

public class ProgressPart extends MultipartEntity {

  public interface ProgressListener {
    void onProgress(long p);
  }

  public static class ProgressOutputStream extends FilterOutputStream {

    public final ProgressListener entry;
    public long bytesWritten;

    public ProgressOutputStream(OutputStream out, ProgressListener entry) {

      super(out);
      this.entry = entry;
      bytesWritten = 0;
    }

    @Override
    public void write(byte buf[], int off, int len) throws IOException {

      // The underlying write comes first, so the count grows only after that write succeeds; if it
      // throws, no progress is reported for that chunk.
      out.write(buf, off, len);

      bytesWritten += len;
      entry.onProgress(bytesWritten);
    }

    @Override
    public void write(int b) throws IOException {

      out.write(b);

      bytesWritten += 1;
      entry.onProgress(bytesWritten);
    }
  }

  public final ProgressListener entry;

  public ProgressPart(ProgressListener entry) {

    this.entry = entry;
  }

  public ProgressPart(HttpMultipartMode body, ProgressListener entry) {

    super(body);
    this.entry = entry;
  }

  public ProgressPart(HttpMultipartMode body, String mimeType, Charset charset, ProgressListener entry) {

    super(body, mimeType, charset);
    this.entry = entry;
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {

    // The listener gets cumulative totals, not chunk sizes: chunks of 4096 and then 100 bytes
    // report 4096 and then 4196.
    super.writeTo(new ProgressOutputStream(out, entry));
  }
}
