/* Stand-in for GPUVideo's GlHalftoneFilter (not served): keeps its settings; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

public class GlHalftoneFilter extends GlFilter {
}
