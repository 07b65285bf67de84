/*
 * Holds its byte array as given; the constructor does not copy it.
 */
package app.io.buffer;

/**
 * One piece of data held by a BufferStream.
 */
public class Chunk {
    public final byte[] data;

    public Chunk(byte[] data) {
        this.data = data;
    }
}
