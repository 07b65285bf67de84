/*
 * Two queues back the inherited count. pending holds chunks pushed since the last begin, committed
 * holds the chunks poll can return, and count covers both.
 */
package app.io.buffer;

import java.util.ArrayDeque;

/**
 * BufferStream held in memory: chunks pushed after begin() become readable by poll() once
 * committed; at most capacity chunks of at most size bytes are held.
 */
public class MemoryBuffer extends BufferStream {
    public final ArrayDeque<Chunk> pending = new ArrayDeque<>();
    public final ArrayDeque<Chunk> committed = new ArrayDeque<>();
    public boolean released;

    public MemoryBuffer(String name, int size, int capacity) {
        this.name = name;
        this.size = size;
        this.capacity = capacity;
    }

    @Override
    public void begin() throws BufferException {
        if (released) {
            throw new BufferException(name + " is released");
        }
        // Uncommitted chunks from an earlier round are dropped, and their share of count is given
        // back.
        count -= pending.size();
        pending.clear();
    }

    @Override
    public void push(Chunk chunk) throws BufferException {
        // Pending chunks count against capacity too: with capacity 2, a third push throws even if
        // nothing was committed.
        if (chunk.data.length > size || count >= capacity) {
            throw new BufferException(name + " is full");
        }
        pending.add(chunk);
        count++;
    }

    @Override
    public Chunk poll() throws BufferException {
        Chunk chunk = committed.poll();
        if (chunk != null) {
            // count falls only when a chunk is actually returned; an empty queue gives null.
            count--;
        }
        return chunk;
    }

    @Override
    public void commit() throws BufferException {
        committed.addAll(pending);
        pending.clear();
    }

    @Override
    public void release() throws BufferException {
        pending.clear();
        committed.clear();
        count = 0;
        // From now on begin throws, while poll on the emptied queues just returns null.
        released = true;
    }
}
