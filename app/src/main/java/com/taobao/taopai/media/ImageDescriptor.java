package com.taobao.taopai.media;

import android.media.ExifInterface;

/**
 * Describes a captured image: its size plus orientation data for previewing it.
 */
public
class ImageDescriptor
{

    // -1: front ; 1: back
    @Deprecated
    public int lensFacing;

    // must be 90 * ( 0, 1, 2, 3 )
    @Deprecated
    public int sensorOrientation;

    /**
     * Width and height of the image, given in pixels.
     */
    public int width;

    public int height;

    /**
     * Expected orientation for display preview window. Default to {@link ExifInterface#ORIENTATION_NORMAL }
     */
    public int orientation = ExifInterface.ORIENTATION_NORMAL;

    public int previewSurfaceRotation;
}
