/*
 * Streams an animated GIF89a to an OutputStream. start writes the signature, and the first
 * addFrame adds the screen size, the global palette and the looping extension. Each addFrame then
 * writes one delayed image, and finish writes the trailer. Pixels are reduced to palette indices
 * by index() and LZW-coded by compress. output packs the code bits least significant first, and
 * writeByte splits them into length-prefixed sub-blocks of up to 255 bytes. The coder state is
 * reset for every frame, so frames are coded independently.
 */
package app.core.encoder;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes frames as a looping animated GIF: every frame is mapped to one fixed 256-colour palette (3 bits red, 3 green,
 * 2 blue) and LZW-compressed; all frames take the first frame's size.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    private int width, height;
    private int delay; // hundredths of a second
    private boolean started, firstFrame;
    private final byte[] block = new byte[255];
    private int blockSize, bitBuffer, bitCount, nBits, maxCode, next;
    private boolean clearFlag;

    public void setDelay(int ms) {
        // Rounded to hundredths: 125 ms becomes 13.
        delay = Math.round(ms / 10f);
    }

    public void setFrameRate(float fps) {
        // 15 fps gives a delay of 7 hundredths; a zero or negative rate leaves the delay
        // unchanged.
        if (fps > 0) delay = Math.round(100f / fps);
    }

    public boolean start(OutputStream os) {
        out = os;
        started = true;
        firstFrame = true;
        try {
            out.write("GIF89a".getBytes("US-ASCII"));
        } catch (IOException e) {
            // A failed signature write leaves started false, so addFrame and finish then return
            // false.
            return started = false;
        }
        return true;
    }

    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) return false;
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeShort(width);
                writeShort(height);
                out.write(new byte[]{(byte) 0xF7, 0, 0});
                for (int i = 0; i < 256; i++) {
                    // Entry i spreads its 3-3-2 bit fields over 0..255: i=139 gives red 145, green
                    // 72, blue 255.
                    out.write(((i >> 5) & 7) * 255 / 7);
                    out.write(((i >> 2) & 7) * 255 / 7);
                    out.write((i & 3) * 255 / 3);
                }
                out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
                out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                out.write(new byte[]{3, 1, 0, 0, 0});
                firstFrame = false;
            }
            // A frame of another size is scaled to the first frame's size before its pixels are
            // read.
            Bitmap image = frame.getWidth() == width && frame.getHeight() == height ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
            // The delay in effect now is written with this frame, so calling setDelay between
            // frames changes only later ones.
            writeShort(delay);
            out.write(new byte[]{0, 0, 0x2C, 0, 0, 0, 0});
            writeShort(width);
            writeShort(height);
            out.write(new byte[]{0, 8});
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            compress(pixels);
            out.write(0);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) return false;
        started = false;
        try {
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static int index(int argb) {
        // Keeps the top 3 bits of red and green and the top 2 of blue: red 0x80, green 0x40, blue
        // 0xC0 give 4<<5 | 2<<2 | 3 = 139.
        return (((argb >> 21) & 7) << 5) | (((argb >> 13) & 7) << 2) | ((argb >> 6) & 3);
    }

    private void compress(int[] pixels) throws IOException {
        Map<Integer, Integer> table = new HashMap<>();
        nBits = 9;
        maxCode = 511;
        next = 258;
        clearFlag = false;
        bitBuffer = bitCount = blockSize = 0;
        // Every image starts with the clear code 256; 257 ends it, and new strings are numbered
        // from 258.
        output(256);
        int ent = index(pixels[0]);
        for (int i = 1; i < pixels.length; i++) {
            int c = index(pixels[i]);
            // A string is keyed by its prefix code and the next index. Prefix codes stay below
            // 4096, so the key fits an int without collisions.
            int key = (ent << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                ent = code;
                continue;
            }
            output(ent);
            ent = c;
            // After code 4095 the table is full, so a clear code is written, the table is emptied,
            // and the code width returns to 9 bits right after that code.
            if (next < 4096) {
                table.put(key, next++);
            } else {
                table.clear();
                next = 258;
                clearFlag = true;
                output(256);
            }
        }
        output(ent);
        output(257);
        // Writes out the last partial byte; its unused high bits are zero.
        while (bitCount > 0) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>= 8;
            bitCount = Math.max(0, bitCount - 8);
        }
        // Ends with a short final sub-block; addFrame then writes the zero-length terminator.
        if (blockSize > 0) flushBlock();
    }

    private void output(int code) throws IOException {
        // Each code is appended above the bits still pending, least significant bit first.
        bitBuffer |= code << bitCount;
        bitCount += nBits;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>= 8;
            bitCount -= 8;
        }
        if (clearFlag) {
            nBits = 9;
            maxCode = 511;
            clearFlag = false;
        } else if (next > maxCode) {
            nBits++;
            maxCode = nBits == 12 ? 4096 : (1 << nBits) - 1;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        // A full 255-byte block is written out at once.
        if (blockSize == 255) flushBlock();
    }

    private void flushBlock() throws IOException {
        out.write(blockSize);
        out.write(block, 0, blockSize);
        blockSize = 0;
    }
}
