/* Stand-in for GPUVideo's GlRGBFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlRGBFilter extends GlFilter {

    private float red;

    public void setRed(float red) {
        this.red = red;
    }

    private float green;

    public void setGreen(float green) {
        this.green = green;
    }

    private float blue;

    public void setBlue(float blue) {
        this.blue = blue;
    }
}
