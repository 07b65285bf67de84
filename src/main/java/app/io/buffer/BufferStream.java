/*
 * Abstract base for a named buffer of chunks: subclasses supply begin, push, poll, commit and
 * release, and the base class composes them. Both finish and close call begin first and then
 * commit or release, while flush calls poll repeatedly. The static factory always builds a
 * MemoryBuffer.
 */
package app.io.buffer;

import java.io.Closeable;
import java.io.IOException;

public abstract class BufferStream implements Closeable {

    public static class BufferException extends IOException {

        public BufferException(String text) {
            super(text);
        }

        public BufferException(String text, Throwable e) {
            super(text, e);
        }
    }

    /**
     * These fields are public, and each setter below assigns its field directly with no checks, so
     * any value, including negative or zero, can be stored.
     */
    public String name;
    public int size;
    public int count;
    public int capacity;
    public double scale;
    public double ratio;

    public static BufferStream open(String name, int size, int capacity) throws BufferException {
        return new MemoryBuffer(name, size, capacity);
    }

    public abstract void begin() throws BufferException;

    public abstract void push(Chunk chunk) throws BufferException;

    public abstract Chunk poll() throws BufferException;

    public abstract void commit() throws BufferException;

    public void finish() throws BufferException {
        // If begin throws, commit never runs and the exception reaches the caller.
        begin();
        commit();
    }

    public abstract void release() throws BufferException;

    @Override
    public void close() throws BufferException {
        // If begin throws, release is skipped, so close depends on begin succeeding.
        begin();
        release();
    }

    // Drains every pending chunk.
    public void flush() throws BufferException {
        // The loop stops only once poll returns null and discards every chunk it receives.
        while (poll() != null) {}
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public int getCapacity() {
        return capacity;
    }

    public double getScale() {
        return scale;
    }

    public double getRatio() {
        return ratio;
    }
}
