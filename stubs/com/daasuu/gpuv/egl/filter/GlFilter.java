/* Stand-in for GPUVideo's GL filter base (not served): the pass-through filter; the subclasses only keep their settings. */
package com.daasuu.gpuv.egl.filter;

public class GlFilter {
}
