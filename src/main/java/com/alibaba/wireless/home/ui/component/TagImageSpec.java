/*
 * Lays out an image as a Litho layout spec, with an optional square tag image pinned over its
 * top-end corner. The main image comes from ImageSpecUtil with the given URL and aspect ratio.
 * Each optional image prop is then copied onto its builder only when it is set. The failure,
 * placeholder, progress and retry scale types apply only when their drawable is given too. Both
 * children go into a Column, and the tag is taken out of the flow by absolute positioning. If
 * building throws, the exception is logged and the method returns null.
 */
package com.alibaba.wireless.home.ui.component;

import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.rejoice.widget.AlibabaImage;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.litho.Column;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.PropDefault;
import com.facebook.litho.annotations.ResType;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;

@LayoutSpec
public class TagImageSpec {
    /**
     * Default for the optional tagSize prop, in dip, so the tag is 28 dip wide when no size is
     * passed.
     */
    @PropDefault
    public static int tagSize = 28;

    @OnCreateLayout
    static ComponentLayout onCreateLayout(
            ComponentContext c,
            @Prop String imageUrl,
            @Prop float aspectRatio,
            @Prop String tagUrl,

            @Prop(optional = true) ScalingUtils.ScaleType actualImageScaleType,
            @Prop(optional = true) int fadeDuration,
            @Prop(optional = true, resType = ResType.DRAWABLE) Drawable failureImage,
            @Prop(optional = true) ScalingUtils.ScaleType failureImageScaleType,
            @Prop(optional = true, resType = ResType.DRAWABLE) Drawable placeholderImage,
            @Prop(optional = true) PointF placeholderImageFocusPoint,
            @Prop(optional = true) ScalingUtils.ScaleType placeholderImageScaleType,
            @Prop(optional = true, resType = ResType.DRAWABLE) Drawable progressBarImage,
            @Prop(optional = true) ScalingUtils.ScaleType progressBarImageScaleType,
            @Prop(optional = true, resType = ResType.DRAWABLE) Drawable retryImage,
            @Prop(optional = true) ScalingUtils.ScaleType retryImageScaleType,
            @Prop(optional = true) RoundingParams roundingParams,
            @Prop(optional = true) ColorFilter colorFilter,
            @Prop(optional = true) int tagSize) {
        // Stays null if anything below throws, so callers get null rather than a partly built
        // layout.
        ComponentLayout result = null;

        try {
            ComponentLayout.ContainerBuilder layout = Column.create(c);
            AlibabaImage.Builder builder = ImageSpecUtil.createImageSpec(c, imageUrl, aspectRatio);

            if (actualImageScaleType != null) {
                builder.actualImageScaleType(actualImageScaleType);
            }
            // Applied even when the caller left fadeDuration unset, in which case the prop's
            // default value is passed on.
            builder.fadeDuration(fadeDuration);
            if (failureImage != null) {
                builder.failureImage(failureImage);
                // The failure scale type is ignored unless a failure drawable is also given.
                // Placeholder, progress and retry images follow the same pairing below.
                if (failureImageScaleType != null) {
                    builder.failureImageScaleType(failureImageScaleType);
                }
            }
            if (placeholderImage != null) {
                builder.placeholderImage(placeholderImage);
                if (placeholderImageScaleType != null) {
                    builder.placeholderImageScaleType(placeholderImageScaleType);
                }
            }
            // Unlike the scale types, the focus point is applied whether or not a placeholder
            // drawable was passed.
            if (placeholderImageFocusPoint != null) {
                builder.placeholderImageFocusPoint(placeholderImageFocusPoint);
            }
            if (progressBarImage != null) {
                builder.progressBarImage(progressBarImage);
                if (progressBarImageScaleType != null) {
                    builder.progressBarImageScaleType(progressBarImageScaleType);
                }
            }
            if (retryImage != null) {
                builder.retryImage(retryImage);
                if (retryImageScaleType != null) {
                    builder.retryImageScaleType(retryImageScaleType);
                }
            }
            if (roundingParams != null) {
                builder.roundingParams(roundingParams);
            }
            if (colorFilter != null) {
                builder.colorFilter(colorFilter);
            }

            // The main image is the first child and determines the column's size. The tag added
            // next is absolutely positioned, so it does not change that size.
            layout.child(builder);

            // square tag image overlaid on the top-end corner
            if (!TextUtils.isEmpty(tagUrl)) {
                // A dip width from tagSize with aspect ratio 1 makes a square, so tagSize 28 gives
                // a 28 by 28 dip tag. END and TOP offsets of 0 pin it to the top-end corner, which
                // is the right edge in left-to-right layouts.
                layout.child(ImageSpecUtil.createImageSpec(c, tagUrl)
                        .withLayout()
                        .widthDip(tagSize)
                        .aspectRatio(1)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .positionDip(YogaEdge.END, 0)
                        .positionDip(YogaEdge.TOP, 0)
                );
            }

            result = layout.build();

        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the log line.
            Log.e("TagImageSpec", String.valueOf(e.getMessage()), e);
        }

        return result;
    }

}
