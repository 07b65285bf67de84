/*
 * Keeps the encoded image bytes and reads only the bounds: decoding with inJustDecodeBounds fills
 * in the width and height without building a bitmap. If the bytes cannot be decoded, both sizes
 * are -1.
 */
package com.quanotia.view;

import android.graphics.BitmapFactory;

/**
 * The bytes of one JPEG image and its pixel size, read from its header.
 */
public class Jpeg {
    public final byte[] bytes;
    public final int width;
    public final int height;

    public Jpeg(byte[] bytes) {
        this.bytes = bytes;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
