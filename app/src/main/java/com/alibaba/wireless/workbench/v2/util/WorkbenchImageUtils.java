/*
 * Loads a remote image with Phenix and sets it as a View's background, scaled to a dp-given size
 * and drawn with rounded corners. bindImageUrl converts the size to pixels, limits the load to it
 * and registers the listener from getIPhenixListener. On the final image that listener rescales
 * the bitmap to exactly that pixel size, wraps it in a rounded drawable, installs it and releases
 * Phenix's drawable. Because the image goes on the background, the target can be any View.
 */
package com.alibaba.wireless.workbench.v2.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class WorkbenchImageUtils {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "WorkbenchImageUtils";


    /**
     * 设置imageView图片
     *
     * @param imageView imageView
     * @param imageUrl  imageUrl
     * @param leveWidth width
     * @param height    height
     * @param radius    radius
     */
    public static void bindImageUrl(View imageView, String imageUrl, int leveWidth, int height, float radius) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{imageView, imageUrl, leveWidth, height, radius});
            return;
        }
        // A null or empty URL returns without touching the view, so its current background stays.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The same pixel sizes feed both the load limit and the listener's scale target, so the
        // two agree.
        int width = DisplayUtil.dipToPixel(leveWidth);
        int h = DisplayUtil.dipToPixel(height);

        Phenix.instance().load(imageUrl)
                .limitSize(imageView, width, h)
                .releasableDrawable(true)
                .succListener(getIPhenixListener(imageView, width, h, radius))
                .fetch();
    }

    public static IPhenixListener<SuccPhenixEvent> getIPhenixListener(View imageView, int width, int height, float radius) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (IPhenixListener)$surgeonFlag.surgeon$dispatch("2", new Object[]{imageView, width, height, radius});
        }
        // The listener captures the view, target size and radius, and acts only on a final,
        // non-null drawable.
        return succPhenixEvent -> {
            try {
                // Intermediate results are skipped so the background is set once, from the
                // finished image.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    // The cast relies on releasableDrawable(true) in bindImageUrl; any other
                    // drawable type throws and is caught below.
                    ReleasableBitmapDrawable drawable = (ReleasableBitmapDrawable)succPhenixEvent.getDrawable();
                    if (imageView != null && drawable != null) {
                        Bitmap b = drawable.getBitmap();
                        Matrix matrix = new Matrix();
                        // Each axis is scaled on its own, so aspect ratio is not kept; for
                        // example, a 200x100 bitmap into 120x120 px scales by 0.6 and 1.2.
                        matrix.postScale((float)width / (float)b.getWidth(), (float)height / (float)b.getHeight());
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                        imageView.setBackgroundColor(0x00000000);
                        RoundedBitmapDrawable mRoundedBitmap = RoundedBitmapDrawableFactory.create(imageView.getResources(), b);
                        // The radius is passed as given, without dp conversion, and
                        // RoundedBitmapDrawable reads it in pixels.
                        mRoundedBitmap.setGravity(Gravity.TOP | Gravity.LEFT);
                        mRoundedBitmap.setCornerRadius(radius);
                        imageView.setBackground(mRoundedBitmap);
                        // 切记这里需要释放ReleasableBitmapDrawable
                        drawable.release();
                    }
                }
            } catch (Exception e) {
                // Any failure while scaling or drawing is logged and swallowed, leaving the old
                // background.
                Log.e(TAG, e.toString());
            }

            // True is returned in every case, including skipped or failed images.
            return true;
        };
    }

}
