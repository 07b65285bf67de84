/* Stand-in for the image picker library (not served; e.p.a.d.z.c_2): what a thumbnail is loaded for. */
package com.esafirm.imagepicker.features.imageloader;

public enum ImageType { FOLDER, GALLERY }
