/*
 * Gives the private title bar popup a frosted-glass background: the window area under the popup is
 * captured, darkened, blurred, corner-rounded, and set as the popup's background. addGaussianBlur
 * drives these steps, captureView snapshots a region of a view into an ARGB_4444 bitmap, and
 * generatePopupBackground applies the blur and rounded-corner processors in that order.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.bridge.PriTitleBarBridge;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

public class AlibabaPriTitleBarBridge extends PriTitleBarBridge {
    private static final String TAG = "AlibabaPriTitleBarBridg";

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
    }

    @Override
    protected void addGaussianBlur(Context context, View popupView) {
        // Only an Activity context has a window to capture; any other context leaves the popup
        // unchanged. Any Throwable during capture or processing is logged and the background is
        // left as it was.
        if (context != null && context instanceof Activity) {
            try {
                //生成背景图
                //Window: 整个窗口的背景
                //popupWindow :背景
                int[] locations = new int[2];
                // The popup's screen position gives the capture offset inside the decor view, and
                // its width and height give the capture size.
                popupView.getLocationOnScreen(locations);
                //calculate the capture region
                final int x = popupView.getWidth();
                final int y = popupView.getHeight();
                final Bitmap blurBackgroundSrc = captureView(((Activity) context).getWindow().getDecorView(),
                        x, y, locations[0], locations[1]);
                // A null capture, for example from a popup not yet laid out with zero width, skips
                // the background change.
                if (blurBackgroundSrc != null) {
                    Bitmap blurBackground = generatePopupBackground(context, blurBackgroundSrc, RoundedCornersBitmapProcessor.CornerType.ALL);
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),blurBackground);
                    popupView.setBackgroundDrawable(roundedBitmapDrawable);
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, "addGaussianBlur: ",t);
            }
        }
    }

    public static Bitmap captureView(View src, int width, int height, int x, int y) {
        // A missing view or a zero or negative size returns null, so no bitmap is allocated.
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap finalBitmap;
        Canvas finalCanvas;
        // When both offsets are at or below zero, the view is drawn straight into a width×height
        // bitmap, which keeps its top-left part. Otherwise the whole measured view is drawn, then
        // a region is cut at (x, y); for example, a 300×200 popup at (40, 500) takes columns
        // 40–339 and rows 500–699. A region past the view's edge makes createBitmap throw.
        if (x <= 0 && y <= 0) {
            finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            finalCanvas = new Canvas(finalBitmap);
            src.draw(finalCanvas);
        } else {
            Bitmap tmpBitmap = Bitmap.createBitmap(src.getMeasuredWidth(), src.getMeasuredHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas tmpCanvas = new Canvas(tmpBitmap);
            src.draw(tmpCanvas);

            finalBitmap = Bitmap.createBitmap(tmpBitmap, x, y, width, height);
            finalCanvas = new Canvas(finalBitmap);
        }

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The snapshot is redrawn over itself through a translucent black color filter, darkening
        // it before the blur.
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_OVER));
        finalCanvas.drawBitmap(finalBitmap, 0, 0, paint);
        return finalBitmap;
    }
    /**
     *  生成毛玻璃效果
     *
     */
    protected Bitmap generatePopupBackground(Context context, Bitmap src, RoundedCornersBitmapProcessor.CornerType cornerType) {
        Bitmap out;
        // The blur runs first and the rounding second, so the corners are cut from the
        // already-blurred image.
        BlurBitmapProcessor blurBitmapProcessor = new BlurBitmapProcessor(context, 12, 5);
        //first use Blur bitmap processor
        Bitmap blurBitmap = blurBitmapProcessor.process("", new BitmapSupplier(), src);
        //second use rounded bitmap processor
        RoundedCornersBitmapProcessor roundedBitmapProcessor = new RoundedCornersBitmapProcessor(blurBitmap.getWidth() * 5,blurBitmap.getHeight() * 5, CommonUtils.dp2px(15), 0, cornerType);
        // The rounded result is what addGaussianBlur wraps in a RoundedBitmapDrawable.
        out = roundedBitmapProcessor.process("", new BitmapSupplier(), blurBitmap);
        return out;
    }
}
