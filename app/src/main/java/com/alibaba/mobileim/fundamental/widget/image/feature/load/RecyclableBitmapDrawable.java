/*
 * Wraps another drawable's bitmap in a weak reference and draws it only while the bitmap is still
 * reachable. It keeps the wrapped drawable's bounds in place of any bounds set later.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 回收bitmap excute 回收机制
 */

public class RecyclableBitmapDrawable extends BitmapDrawable {

    private static final String TAG = "RecyclableBitmapDrawable";

    private WeakReference<Bitmap> reference;

    private Rect mBounds;

    static {
        ReportUtil.addClassCallTime(-174817796);
    }

    /**
     * A drawable that is not a BitmapDrawable leaves both the reference and mBounds null, so draw
     * does nothing.
     */
    public RecyclableBitmapDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            reference = new WeakReference<>(((BitmapDrawable) drawable).getBitmap());
            mBounds = drawable.getBounds();
        }
    }


    @Override
    public void draw(Canvas canvas) {
        if (reference == null) {
            return;
        }
        Bitmap bitmap = reference.get();
        if (bitmap == null) {
            return;
        }
        Log.i(TAG, "没有被回收");
        // Draws the whole bitmap at its own pixel size from the canvas origin. For example, a
        // 200x100 bitmap fills 0,0 to 200,100 whatever this drawable's bounds are.
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
    }


    @Override
    public void setBounds(Rect bounds) {
        //忽略传入的bounds，使用原drawable的bounds
        super.setBounds(mBounds);
    }
}
