/*
 * Builds or refreshes the background and foreground drawables for a view from its ViewParams,
 * reusing the drawable passed in whenever its type already fits. The internal method works in
 * stages: an optional two-color gradient, a flat color, then either a plain ColorDrawable or a
 * GradientDrawable carrying stroke and corner radii, and finally an optional local background
 * image. Each stage can mark that there is content; when none does, the result is null.
 * InternalGradientDrawable keeps the corner radii it was given, so callers can build a matching
 * clip path and can be told when its bounds change.
 */
package com.taobao.tao.flexbox.layoutmanager.drawable;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import androidx.core.os.TraceCompat;

import com.taobao.tao.flexbox.layoutmanager.resolver.viewparam.ViewParams;
import com.taobao.tao.flexbox.layoutmanager.util.CacheUtil;
import com.taobao.tao.flexbox.layoutmanager.util.ResUtil;

public class DrawableFactory {

    /**
     * Application context used to resolve local background images; init must run before any
     * backgroundImage path is resolved, or the lookup has no context.
     */
    private static Context context;
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Background variant: gradient, background color, border and background image all apply.
     */
    public static Drawable getOrUpdateDrawable(Drawable drawable, ViewParams viewParams) {
        return getOrUpdateDrawableInternal(drawable, viewParams, false);
    }

    /**
     * Foreground variant: only foregroundColor and the border or radius settings apply, and the
     * gradient and image stages are skipped.
     */
    public static Drawable getOrUpdateForgroundDrawable(Drawable drawable, ViewParams viewParams) {
        return getOrUpdateDrawableInternal(drawable, viewParams, true);
    }

    private static Drawable getOrUpdateDrawableInternal(Drawable drawable, ViewParams viewParams, boolean isForground) {

        // Paired with endSection before the single return, so no early return may be added between
        // them.
        TraceCompat.beginSection("getOrUpdateDrawable");
        boolean haveContent = false;
        boolean alreadyHandleGradient = false;
        int colorToUse = 0;
        // A gradient replaces any flat fill; alreadyHandleGradient stops later stages from
        // overwriting its colors with setColor.
        if (!isForground && viewParams.background != null) {
            alreadyHandleGradient = true;
            haveContent = true;
            final int[] colors = new int[2];
            colors[0] = viewParams.background.startColor;
            colors[1] = viewParams.background.endColor;
            // direction 0: top to bottom, direction 2: left to right
            if (drawable == null || !(drawable instanceof GradientDrawable)) {
                // Only direction 0 (top to bottom) and 2 (left to right) create a drawable; any
                // other direction leaves the passed drawable unchanged, which may be null or a
                // non-gradient drawable.
                if (viewParams.background.direction == 0) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        drawable = CacheUtil.acquireGradientDrawable();
                        ((GradientDrawable) drawable).setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                        ((GradientDrawable) drawable).setColors(colors);
                    } else {
                        drawable = new InternalGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    }

                } else if (viewParams.background.direction == 2) {

                    if (Build.VERSION.SDK_INT >= 16) {
                        drawable = CacheUtil.acquireGradientDrawable();
                        ((GradientDrawable) drawable).setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        ((GradientDrawable) drawable).setColors(colors);
                    } else {
                        drawable = new InternalGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    }

                }

            } else {
                // Reuses the existing GradientDrawable and changes its orientation only when it
                // differs; on API levels below 16 a new InternalGradientDrawable is built instead.
                if (drawable instanceof GradientDrawable) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        if (viewParams.background.direction == 0) {
                            if (((GradientDrawable) drawable).getOrientation() != GradientDrawable.Orientation.TOP_BOTTOM) {
                                ((GradientDrawable) drawable).setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                            }
                        } else if (viewParams.background.direction == 2) {
                            if (((GradientDrawable) drawable).getOrientation() != GradientDrawable.Orientation.LEFT_RIGHT) {
                                ((GradientDrawable) drawable).setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            }
                        }

                        ((GradientDrawable) drawable).setColors(colors);
                    } else {
                        if (viewParams.background.direction == 0) {
                            drawable = new InternalGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        } else {
                            if (viewParams.background.direction == 2) {
                                drawable = new InternalGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                            }
                        }
                    }
                }
            }
        }

        // A color equal to 1 is skipped and leaves colorToUse at 0; any other value, including 0,
        // marks content.
        if (isForground) {
            if (viewParams.foregroundColor != 1) {
                colorToUse = viewParams.foregroundColor;
                haveContent = true;
            }
        } else {
            if (viewParams.backgroundColor != 1) {
                colorToUse = viewParams.backgroundColor;
                haveContent = true;
            }
        }

        // No border color, width or positive radius means a plain fill is enough; any of them
        // forces a GradientDrawable so a stroke or rounded corners can be drawn.
        if (viewParams.borderColor == 1 && viewParams.borderRadius <= 0 && viewParams.borderWidth <= 0
                && viewParams.borderTopLeftRadius <= 0 && viewParams.borderTopRightRadius <= 0 && viewParams.borderBottomLeftRadius <= 0 &&
                viewParams.borderBottomRightRadius <= 0 && viewParams.borderBottomLeftRadius <= 0) {

            // A color of 0 or an active gradient leaves the drawable as it is; otherwise an
            // existing ColorDrawable is recolored in place rather than replaced.
            if (colorToUse != 0 && !alreadyHandleGradient) {
                // pure color
                if (drawable != null && drawable instanceof ColorDrawable) {
                    ((ColorDrawable) drawable).setColor(colorToUse);
                } else {
                    drawable = CacheUtil.acquireColorDrawable(colorToUse);
                }

                haveContent = true;
            }

        } else {
            // Any drawable that is not a GradientDrawable, such as a ColorDrawable from an earlier
            // call, is swapped for one taken from the cache.
            if (drawable == null || !(drawable instanceof GradientDrawable)) {
                drawable = CacheUtil.acquireGradientDrawable();
            }

            // With a gradient active, setColor would replace its two colors, so the solid fill is
            // only set when there is no gradient.
            if (!alreadyHandleGradient) {
                ((GradientDrawable) drawable).setColor(colorToUse);
            }

            if (viewParams.borderWidth > 0) {
                // The stroke color falls back to the fill color when borderColor is 1; for
                // example, borderWidth 2 with backgroundColor red and borderColor 1 draws a 2-wide
                // red stroke.
                int width = viewParams.borderColor;
                if (width == 1) {
                    width = colorToUse;
                }

                ((GradientDrawable) drawable).setStroke(viewParams.borderWidth, width, viewParams.dashWidth, viewParams.dashGap);
            }

            // Per-corner radii win over borderRadius whenever any one of them is positive.
            if (viewParams.borderTopLeftRadius > 0 || viewParams.borderTopRightRadius > 0 ||
                    viewParams.borderBottomLeftRadius > 0 || viewParams.borderBottomRightRadius > 0) {
                // Each corner takes an x and a y radius in the order top-left, top-right,
                // bottom-right, bottom-left; top-left 4 and bottom-right 8 give {4,4,0,0,8,8,0,0}.
                float[] radii = new float[8];
                radii[0] = viewParams.borderTopLeftRadius;
                radii[1] = viewParams.borderTopLeftRadius;
                radii[2] = viewParams.borderTopRightRadius;
                radii[3] = viewParams.borderTopRightRadius;
                radii[4] = viewParams.borderBottomRightRadius;
                radii[5] = viewParams.borderBottomRightRadius;
                radii[6] = viewParams.borderBottomLeftRadius;
                radii[7] = viewParams.borderBottomLeftRadius;
                ((GradientDrawable) drawable).setCornerRadii(radii);
            } else {
                ((GradientDrawable) drawable).setCornerRadius(viewParams.borderRadius);
            }

            haveContent = true;
        }

        if (!isForground) {
            if (viewParams.backgroundImage != null) {
                // An image is loaded only when no earlier stage produced a drawable, and only for
                // paths starting with "./", which are resolved as local resources.
                if (drawable == null) {
                    if (viewParams.backgroundImage.startsWith("./")) {
                        int id = ResUtil.getLocalImageResId(context, viewParams.backgroundImage);
                        drawable = context.getResources().getDrawable(id);
                    }

                }
                // Any non-null backgroundImage marks content, even when no drawable was loaded for
                // it here.
                haveContent = true;
            }
        }

        // Nothing to draw, so the caller gets null even if a drawable was passed in.
        if (!haveContent) {
            drawable = null;
        }

        TraceCompat.endSection();
        return drawable;

    }

    /**
     * GradientDrawable that records the last radii or radius set on it, so updateClipPath can
     * rebuild the same rounded shape.
     */
    public static class InternalGradientDrawable extends GradientDrawable {

        float[] radii;

        float radius;

        public InternalGradientDrawable(GradientDrawable.Orientation orientation, int[] colors) {
            super(orientation, colors);
        }

        public InternalGradientDrawable() {
            super();
        }

        /**
         * Setting per-corner radii clears the stored single radius, so exactly one of the two
         * shapes is remembered.
         */
        public void setCornerRadii(float[] radii) {
            super.setCornerRadii(radii);
            this.radii = radii;
            radius = 0;
        }

        public void setCornerRadius(float radius) {
            super.setCornerRadius(radius);
            // The unclamped value still reaches super; only the stored copy is clamped to 0, which
            // keeps updateClipPath from using a negative radius.
            if (radius < 0) {
                radius = 0;
            }
            this.radius = radius;
            this.radii = null;
        }

        public float[] getRadii() {
            return radii;
        }

        public float getRadius() {
            return radius;
        }

        /**
         * Tells a callback that implements BoundChangedCallback after each bounds change, for
         * example so it can rebuild its clip path for the new size.
         */
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if (getCallback() != null) {
                if (getCallback() instanceof BoundChangedCallback) {
                    ((BoundChangedCallback) getCallback())
                            .onBoundChanged(this);
                }

            }
        }


        /**
         * Builds a rounded rectangle from (0,0) to clipWidth by clipHeight, reusing clipPath when
         * given; with no radii and a radius of 0 it returns the reset path, or null if none was
         * passed in.
         */
        public Path updateClipPath(Path clipPath, int clipWidth, int clipHeight) {
            if (clipPath != null) {
                // Clearing first keeps a reused path from piling up shapes from earlier calls.
                clipPath.reset();;
            }
            float[] radii = this.getRadii();
            if (radii != null) {
                RectF rectf = new RectF();
                rectf.set(0, 0, (float) clipWidth, (float) clipHeight);
                if (clipPath == null) {
                    clipPath = new Path();
                }
                clipPath.addRoundRect(rectf, radii, Path.Direction.CW);
            } else {
                float radius = this.getRadius();
                if (radius > 0) {
                    RectF rectf = new RectF();
                    rectf.set(0, 0, (float) clipWidth, (float) clipHeight);
                    if (clipPath == null) {
                        clipPath = new Path();
                    }

                    clipPath.addRoundRect(rectf, radius, radius, Path.Direction.CW);
                }
            }
            return clipPath;
        }

        /**
         * Implemented by the drawable's callback, usually the hosting view, to learn of new
         * bounds.
         */
        public interface BoundChangedCallback {

            void onBoundChanged(InternalGradientDrawable drawable);
        }
    }

}
