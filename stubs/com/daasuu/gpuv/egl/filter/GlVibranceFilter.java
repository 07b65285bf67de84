/* Stand-in for GPUVideo's GlVibranceFilter (not served): keeps its setting; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlVibranceFilter extends GlFilter {

    private float vibrance;

    public void setVibrance(float vibrance) {
        this.vibrance = vibrance;
    }
}
