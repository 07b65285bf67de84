/* Stand-in for GPUVideo's GlHighlightShadowFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlHighlightShadowFilter extends GlFilter {

    private float shadows;

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    private float highlights;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }
}
