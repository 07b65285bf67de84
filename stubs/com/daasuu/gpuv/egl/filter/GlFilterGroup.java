/* Stand-in for GPUVideo's filter group (not served): keeps the filters; frames pass through unchanged. */
package com.daasuu.gpuv.egl.filter;

import java.util.ArrayList;
import java.util.List;

public class GlFilterGroup extends GlFilter {

    public final List<GlFilter> filters;

    public GlFilterGroup(List<? extends GlFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }
}
