/* Stand-in for GPUVideo's GlSaturationFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlSaturationFilter extends GlFilter {

    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
