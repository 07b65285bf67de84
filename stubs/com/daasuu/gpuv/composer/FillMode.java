/* Stand-in for GPUVideo's fill mode (not served); the pass-through composer keeps the frame as is. */
package com.daasuu.gpuv.composer;

public enum FillMode { PRESERVE_ASPECT_FIT, PRESERVE_ASPECT_CROP }
