/*
 * An ImageView that draws its drawable with a circular hole cut out near the top-right corner.
 * onDraw renders the drawable into an offscreen bitmap the size of the view, XORs a white circle
 * mask over it, and draws the result into a saved layer. Both bitmaps are cached through weak
 * references and rebuilt when they are missing, recycled, resized or cleared by invalidate.
 * onDestroy recycles the cached bitmaps.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.wireless.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class SearchIndexImage extends ImageView {

    protected Context mContext;

    private Paint mPaint;

    /**
     * The cached composited image, held weakly so memory pressure can reclaim it; the next draw
     * then rebuilds it.
     */
    private WeakReference<Bitmap> mWeakBitmap;
    /**
     * The cached circle mask, rebuilt under the same conditions as the image.
     */
    private WeakReference<Bitmap> mMaskBitmap;

    /**
     * XOR clears pixels where both the image and the mask are opaque, so the circle becomes
     * transparent over the drawable. Where the drawable is transparent, the white circle stays
     * visible.
     */
    private static final Xfermode sXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.XOR);

    public SearchIndexImage(Context context) {
        this(context, null);
    }

    public SearchIndexImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchIndexImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context);
    }

    private void sharedConstructor(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    public void invalidate() {
        // Clearing both caches makes every invalidate rebuild the bitmaps on the next draw, which
        // picks up a changed drawable.
        mWeakBitmap = null;
        mMaskBitmap = null;
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor preview, the plain drawable is drawn without the mask.
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer keeps the hole see-through against whatever lies behind the view
        // when the layer is composited back in the finally block.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        try {
            Bitmap bitmap = null;
            if (mWeakBitmap != null) {
                bitmap=mWeakBitmap.get();
            }
            // The image is rebuilt when it was collected, was recycled, or the view's size
            // changed.
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(bitmap);

                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(canvas1);
                    Bitmap mask ;
                    if (mMaskBitmap == null) {
                        mask=null;
                    } else {
                        mask=mMaskBitmap.get();
                    }
                    if (mask == null || mask.isRecycled() || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
                        mask = createMask1();
                        mMaskBitmap = new WeakReference<Bitmap>(mask);
                    }
                    mPaint.reset();
                    mPaint.setFilterBitmap(false);
                    mPaint.setXfermode(sXfermode);
                    canvas1.drawBitmap(mask, 0, 0, mPaint);
                    mWeakBitmap=new WeakReference<Bitmap>(bitmap);
                }
            }
            // With no drawable, nothing is drawn; the finally block still restores the layer.
            if (bitmap == null)
                return;

            mPaint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0, 0, mPaint);
        } catch (Exception | OutOfMemoryError e) {
            // Failures such as a zero-size bitmap or running out of memory skip this frame instead
            // of crashing. The gc call only hints that the runtime should free memory.
            System.gc();
        } finally {
            //do restore
            canvas.restoreToCount(saveCount);
        }
    }


    public Bitmap createMask1() {
        int width = getWidth();
        int height = getHeight();

        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mask);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);

        //遮罩圆的圆心位置
        float x = getWidth() - DisplayUtil.dipToPixel(72f);
        float y = DisplayUtil.dipToPixel(25.0f);
        // The circle is centered 72 dp left of the right edge and 25 dp down, with a 25 dp radius,
        // so it touches the top edge. For example, assuming 3 pixels per dp on a 1080 px wide
        // view, the center is (864, 75) and the radius is 75.
        int radius = DisplayUtil.dipToPixel(25.0f);

        c.drawCircle(x, y, radius, p);
        return mask;
    }

    public void onDestroy() {
        // Recycling frees the pixels immediately instead of waiting for collection. A later draw
        // still works, because onDraw rebuilds any recycled bitmap.
        if (mMaskBitmap != null && mMaskBitmap.get() != null && !mMaskBitmap.get().isRecycled()) {
            mMaskBitmap.get().recycle();
        }
        if (mWeakBitmap != null && mWeakBitmap.get() != null
                && !mWeakBitmap.get().isRecycled()) {
            mWeakBitmap.get().recycle();
        }
    }

}
