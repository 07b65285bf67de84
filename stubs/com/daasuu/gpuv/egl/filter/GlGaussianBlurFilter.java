/* Stand-in for GPUVideo's GlGaussianBlurFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlGaussianBlurFilter extends GlFilter {

    private float blurSize;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
