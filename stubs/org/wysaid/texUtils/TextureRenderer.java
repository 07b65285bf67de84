/*
 * Stand-in for CGE's texture renderer (not served): only its viewport, which the video view
 * computes for the callers.
 */
package org.wysaid.texUtils;

/**
 * Only the Viewport holder is kept here; unlike CGE's renderer, nothing in this class draws a
 * texture.
 */
public class TextureRenderer {

    public static class Viewport {
        public int x, y, width, height;
    }
}
