package fi;

import android.graphics.Rect;
import android.widget.ImageView;

/** Where a picture lands inside its view for a scale type (the crop view places its frame on it). */
public final class MarqueeAdapter2 {
    private MarqueeAdapter2() {
    }

    /**
     * The rectangle, in view coordinates, that a picture of the given size takes in a view of the
     * given size. FIT_CENTER/CENTER_INSIDE fit it whole and centred (CENTER_INSIDE never enlarges),
     * CENTER_CROP fills the view, FIT_XY stretches it, FIT_START/FIT_END fit it to one side, and
     * CENTER leaves it at its own size in the middle.
     */
    public static Rect computeImageRect(int imageWidth, int imageHeight, int viewWidth, int viewHeight,
                                       ImageView.ScaleType scaleType) {
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new Rect(0, 0, 0, 0);
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return new Rect(0, 0, viewWidth, viewHeight);
        }
        float fit = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
        float scale;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            scale = Math.max(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            scale = 1f;
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            scale = Math.min(1f, fit);
        } else {
            scale = fit;
        }
        int width = Math.round(imageWidth * scale);
        int height = Math.round(imageHeight * scale);
        int left;
        int top;
        if (scaleType == ImageView.ScaleType.FIT_START) {
            left = 0;
            top = 0;
        } else if (scaleType == ImageView.ScaleType.FIT_END) {
            left = viewWidth - width;
            top = viewHeight - height;
        } else {
            left = (viewWidth - width) / 2;
            top = (viewHeight - height) / 2;
        }
        return new Rect(left, top, left + width, top + height);
    }
}
