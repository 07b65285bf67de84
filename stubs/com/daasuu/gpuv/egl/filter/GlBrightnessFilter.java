/* Stand-in for GPUVideo's GlBrightnessFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlBrightnessFilter extends GlFilter {

    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
