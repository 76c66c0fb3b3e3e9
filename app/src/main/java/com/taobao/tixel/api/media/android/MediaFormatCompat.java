/*
 * Holds string constants for media format handling: image MIME type values, keys for
 * codec-specific data and crop edges, and custom keys prefixed with tixel for display size and
 * EXIF orientation.
 */
package com.taobao.tixel.api.media.android;

public class MediaFormatCompat {
    public static final String MIMETYPE_IMAGE_PNG = "image/png";

    public static final String MIMETYPE_IMAGE_HEIC = "image/heic";

    public static final String MIMETYPE_IMAGE_HEIC_SEQUENCE = "heic-sequence";

    public static final String MIMETYPE_IMAGE_HEIF = "image/heif";

    public static final String MIMETYPE_IMAGE_HEIF_SEQUENCE = "heif-sequence";

    /**
     * The csd-0 to csd-2 names match the codec-specific data keys of android.media.MediaFormat.
     */
    public static final String KEY_CSD0 = "csd-0";

    public static final String KEY_CSD1 = "csd-1";
    public static final String KEY_CSD2 = "csd-2";

    /*
     * represent intended dest display width
     */
    public static final String KEY_DISPLAY_WIDTH = "tixel-display-width";

    /* represent intended dest display height
     */
    public static final String KEY_DISPLAY_HEIGHT = "tixel-display-height";

    /**
     * Specify exif orientation when video decoding.
     */
    public static final String KEY_EXIF_ORIENTATION = "tixel-exif-orientation";

    /**
     * These names match the crop keys of android.media.MediaFormat, which describe the valid pixel
     * rectangle of a decoded frame.
     */
    public static final String KEY_CROP_LEFT = "crop-left";

    public static final String KEY_CROP_RIGHT = "crop-right";

    public static final String KEY_CROP_TOP = "crop-top";

    public static final String KEY_CROP_BOTTOM = "crop-bottom";
}
