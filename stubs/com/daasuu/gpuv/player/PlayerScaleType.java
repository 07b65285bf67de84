/* Stand-in for GPUVideo's player scale type (not served). */
package com.daasuu.gpuv.player;

public enum PlayerScaleType { RESIZE_FIT_WIDTH, RESIZE_FIT_HEIGHT, RESIZE_NONE }
