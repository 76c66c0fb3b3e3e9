package com.alibaba.wireless.search.v5search.searchimage.capture.view.cropper.util;

import android.graphics.Rect;
import android.widget.ImageView;

import com.cyrarex.imagesearch.utils.ISLog;

/**
 * Maps a bitmap of size bw x bh onto a view of size viewWidth x viewHeight and returns where it
 * lands, in view pixels. Only CENTER_INSIDE and FIT_CENTER are computed; any other scale type
 * returns an empty Rect at the origin.
 */
public class ImageViewUtil {

    /**
     * Gets the Bitmap's rect relative to ImageView
     *
     * @param bw         the Bitmap's width in pixels.
     * @param bh         the Bitmap's height in pixels.
     * @param viewWidth  the View's width in pixels.
     * @param viewHeight the View's height in pixels.
     * @param scaleType  the ImageView scale type.
     *
     * @return the Bitmap's rect relative to ImageView coordinates
     */
    public static Rect getBitmapRect(
            int bw,
            int bh,
            int viewWidth,
            int viewHeight,
            ImageView.ScaleType scaleType) {
        Rect result = new Rect();
        if (scaleType == null) {
            throw new NullPointerException();
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            result = getBitmapRectCenterInsideHelper(bw, bh, viewWidth, viewHeight);
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            result = getBitmapRectFitCenterHelper(bw, bh, viewWidth, viewHeight);
        }

        return result;
    }

    /**
     * Gets the Bitmap's offset relative to ImageView in center inside mode
     *
     * @return the Bitmap's offset ImageView coordinates in center inside mode.
     */
    private static Rect getBitmapRectCenterInsideHelper(
            int bw,
            int bh,
            int viewWidth,
            int viewHeight) {

        // Gets the resized dimensions.
        double widthRatio = Double.POSITIVE_INFINITY;
        double heightRatio = Double.POSITIVE_INFINITY;

        // A ratio stays infinite along an axis where the bitmap already fits, so that axis can
        // never win the smaller-ratio comparison below. Example: bitmap 200x100 in a 100x300 view
        // gives widthRatio 0.5 and heightRatio infinite, so the width drives the scale.
        if (viewWidth < bw) {
            widthRatio = (double) viewWidth / (double) bw;
        }

        if (viewHeight < bh) {
            heightRatio = (double) viewHeight / (double) bh;
        }

        double resizeWidth;
        double resizeHeight;

        if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
            // bitmap fits inside the view, no scaling needed
            resizeWidth = bw;
            resizeHeight = bh;
        } else if (widthRatio <= heightRatio) {
            // scale by width
            resizeWidth = viewWidth;
            // The height keeps the aspect ratio. Example: 200x100 scaled to width 100 gives height
            // 50.0.
            resizeHeight = bh * resizeWidth / bw;
        } else {
            // scale by height
            resizeHeight = viewHeight;
            resizeWidth = bw * resizeHeight / bh;
        }

        // Gets the (left, top, right, bottom) coordinates.
        int left;
        int top;
        int right;
        int bottom;

        // Exact double comparison is reliable here because resizeWidth is assigned straight from
        // viewWidth when the width drives the scale. Example: 100x50 in a 100x300 view gives top =
        // round(250 / 2) = 125.
        if (resizeWidth == viewWidth) {
            // bitmap width = view width
            left = 0;
            top = (int) Math.round(
                    (viewHeight - resizeHeight) / 2.0);
        } else if (resizeHeight == viewHeight) {
            // bitmap height = view height
            left = (int) Math.round(
                    (viewWidth - resizeWidth) / 2.0);
            top = 0;
        } else {
            // bitmap fits inside the view, no scaling needed
            left = (int) Math.round(
                    (viewWidth - resizeWidth) / 2.0);
            top = (int) Math.round(
                    (viewHeight - resizeHeight) / 2.0);
        }

        // ceil rounds the extent up so a fractional scaled size never leaves the rect one pixel
        // short of the drawn bitmap.
        right = left + (int) Math.ceil(resizeWidth);
        bottom = top + (int) Math.ceil(resizeHeight);

        return new Rect(left, top, right, bottom);
    }

    /**
     * Gets the Bitmap's offset relative to ImageView in fit center mode
     *
     * @return the Bitmap's offset ImageView coordinates in fit center mode.
     */
    private static Rect getBitmapRectFitCenterHelper(int bWidth, int bHeight, int viewWidth, int viewHeight) {
        // Unlike CENTER_INSIDE, this always scales, up or down, by the smaller of the two ratios.
        // A zero bitmap dimension makes that ratio infinite or NaN.
        float mScaleFactor;
        int mImageHeightInScreen = 0;
        int mImageWidthInScreen = 0;
        float hScale = (float) viewHeight / (float) bHeight;
        float wScale = (float) viewWidth / (float) bWidth;

        Rect rect = new Rect();
        // When hScale is at least wScale, the width fills the view and the image is letterboxed
        // vertically. The cast truncates toward zero instead of rounding. Example: bitmap 400x200
        // in a 200x300 view gives wScale 0.5 and height 100, so top = 100 and bottom = 200.
        if (hScale >= wScale) {
            mScaleFactor = wScale;
            mImageHeightInScreen = (int) Math.ceil(bHeight * mScaleFactor);
            rect.top = (int) ((viewHeight - mImageHeightInScreen) / 2.0);
            rect.left = 0;
            rect.right = viewWidth;
            rect.bottom = rect.top + mImageHeightInScreen;
        } else {
            // Here the height fills the view and the image is pillarboxed horizontally. Example:
            // bitmap 100x400 in a 300x200 view gives hScale 0.5 and width 50, so left = 125 and
            // right = 175.
            mScaleFactor = hScale;
            mImageWidthInScreen = (int) Math.ceil(bWidth * mScaleFactor);
            rect.top = 0;
            rect.left = (int) ((viewWidth - mImageWidthInScreen) / 2.0);
            rect.right = rect.left + mImageWidthInScreen;
            rect.bottom = viewHeight;
        }

        ISLog.Logv("CropImageView.ImageViewUtil", String.format("viewHeight:%s,viewWidth:%s,imageHeightInScreen:%s,mImageWidthInScreen:%s,rect:%s,", viewHeight, viewWidth, mImageHeightInScreen, mImageWidthInScreen, rect.toString()));

        return rect;
    }

}
