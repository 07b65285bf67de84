/*
 * Lists the file endings taken as images or as videos; upper-case forms are separate entries, so a
 * mixed case such as ".Jpg" is in neither list.
 */
package com.editor.gallery.picker.filter;

import java.util.Arrays;
import java.util.List;

/**
 * File name endings the gallery picker treats as pictures or as videos.
 */
public class MediaExtensions {
    public static final List<String> imageExtensions = Arrays.asList(".jpg", ".jpeg", ".png", ".webp", ".JPG", ".JPEG", ".PNG");
    public static final List<String> videoExtensions = Arrays.asList(".mp4", ".3gp", ".mkv", ".webm", ".MP4");
}
