/* Stand-in for GPUVideo's GlContrastFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlContrastFilter extends GlFilter {

    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
