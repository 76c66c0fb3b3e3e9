// Stand-in for the message SDK class com.taobao.message.uikit.util.UiUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class UiUtils {
    /**
     * A square drawable of sizeInDp showing the icon-font text in the given colour, centred.
     */
    public static Drawable getIconFont(Context context, int color, int sizeInDp, String iconText) {
        final int sizePx = Math.round(sizeInDp * context.getResources().getDisplayMetrics().density);
        final String text = iconText == null ? "" : iconText;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sizePx);
        paint.setTextAlign(Paint.Align.CENTER);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }

            @Override
            public int getIntrinsicWidth() {
                return sizePx;
            }

            @Override
            public int getIntrinsicHeight() {
                return sizePx;
            }
        };
    }

    /** Sets the url only when it differs from the one the view already shows, so it is not loaded again. */
    public static void setImageUrlIfShould(TUrlImageView view, String url) {
        if (!TextUtils.equals(view.getImageUrl(), url)) {
            view.setImageUrl(url);
        }
    }
    /** Starts loading url into the view; an empty url starts nothing and gives false. */
    public static boolean setImageUrl(TUrlImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return false;
        }
        view.setImageUrl(url);
        return true;
    }

    /** As setImageUrl(view, url), with the images shown while loading and when the load fails. */
    public static boolean setImageUrl(TUrlImageView view, String url, int placeHoldResId, int errorResId) {
        if (view == null) {
            return false;
        }
        view.setPlaceHoldImageResId(placeHoldResId);
        view.setErrorImageResId(errorResId);
        return setImageUrl(view, url);
    }
    /** As setImageUrl(view, url, placeHoldResId, errorResId); the stand-in gives the flag no meaning. */
    public static boolean setImageUrl(TUrlImageView view, String url, boolean p2, int placeHoldResId, int errorResId) {
        return setImageUrl(view, url, placeHoldResId, errorResId);
    }
    public static int getKeyBoardHeight() { return 0; }
    public static boolean isFastDoubleClick() { return false; }
    public static boolean isFastDoubleClick(int p0) { return false; }
    public static boolean isTouchOutOfRange(int p0, int p1, int p2, int p3, int p4, int p5) { return false; }
}
