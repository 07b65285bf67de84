/* Stand-in for GPUVideo's GlWhiteBalanceFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlWhiteBalanceFilter extends GlFilter {

    private float temperature;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    private float tint;

    public void setTint(float tint) {
        this.tint = tint;
    }
}
