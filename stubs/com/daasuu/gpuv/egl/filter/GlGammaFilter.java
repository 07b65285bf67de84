/* Stand-in for GPUVideo's GlGammaFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlGammaFilter extends GlFilter {

    private float gamma;

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }
}
