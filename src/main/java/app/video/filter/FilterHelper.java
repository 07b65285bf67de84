/*
 * Maps each editor filter item to a GPUImage filter. Every filter it builds is kept in one static
 * list, so clearFilters can destroy them all together. Call load() before reading items. Call
 * clearFilters once no preview still draws with the built filters.
 */
package app.video.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The GPUImage filters the slideshow editor renders its previews with: the list of items, one
 * filter built per item, and the filters built so far so they can be released.
 */
public class FilterHelper {

    public enum FilterItem { NORMAL, GRAYSCALE, SEPIA, CONTRAST, BRIGHTNESS, SATURATION, VIGNETTE }

    /**
     * Shared by all callers. load() clears it first, so calling load twice still leaves each item
     * once, in declaration order.
     */
    public static List<FilterItem> items = new ArrayList<>();

    public static class FilterCache {
        public static List<GPUImageFilter> entries = new ArrayList<>();
    }

    public static void load() {
        items.clear();
        for (FilterItem item : FilterItem.values()) {
            items.add(item);
        }
    }

    /**
     * Every call makes a new filter, even for an item built before, so FilterCache.entries grows
     * by one per call. The numbers are the strength each adjustment filter is given at
     * construction.
     */
    public static GPUImageFilter buildFilter(Context context, FilterItem item) {
        GPUImageFilter filter;
        switch (item) {
            case GRAYSCALE: filter = new GPUImageGrayscaleFilter(); break;
            case SEPIA: filter = new GPUImageSepiaToneFilter(); break;
            case CONTRAST: filter = new GPUImageContrastFilter(1.5f); break;
            case BRIGHTNESS: filter = new GPUImageBrightnessFilter(0.2f); break;
            case SATURATION: filter = new GPUImageSaturationFilter(1.6f); break;
            case VIGNETTE: filter = new GPUImageVignetteFilter(); break;
            // NORMAL lands here, and the base filter passes the image through unchanged.
            default: filter = new GPUImageFilter(); break;
        }
        FilterCache.entries.add(filter);
        return filter;
    }

    /**
     * Calls destroy on every filter built so far, which frees its GL program, so none of them may
     * be drawn with afterwards.
     */
    public static void clearFilters() {
        for (GPUImageFilter filter : FilterCache.entries) {
            filter.destroy();
        }
    }
}
