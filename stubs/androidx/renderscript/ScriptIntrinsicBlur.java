/* Replacement for androidx RenderScript (not served): Gaussian blur on the CPU, sigma = 0.4 * radius + 0.6 as the
 * intrinsic uses, done as a horizontal then a vertical pass over each ARGB channel. */
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    public float radius = 5f;
    public Allocation input;

    /**
     * Accepts any element in this stub, whereas RenderScript's blur only takes U8 or U8_4 elements
     * and throws for others.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * Takes any radius in this stub, whereas RenderScript's blur throws unless the radius is above
     * 0 and at most 25.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int r = (int) Math.ceil(radius), w = input.width, h = input.height;
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            sum += kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] tmp = new int[w * h];
        pass(input.pixels, tmp, w, h, 1, w, kernel, r);
        pass(tmp, output.pixels, h, w, w, 1, kernel, r);
    }

    // Blurs along lines of length len (step between pixels), count lines (lineStep between them).
    static void pass(int[] src, int[] dst, int len, int count, int step, int lineStep, float[] kernel, int r) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int c = src[base + Math.min(Math.max(i + k, 0), len - 1) * step];
                    float f = kernel[k + r];
                    a += f * (c >>> 24);
                    red += f * ((c >> 16) & 0xff);
                    g += f * ((c >> 8) & 0xff);
                    b += f * (c & 0xff);
                }
                dst[base + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
