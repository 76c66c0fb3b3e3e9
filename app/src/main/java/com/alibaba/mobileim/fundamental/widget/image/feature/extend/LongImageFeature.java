/*
 * Draws very wide images as a narrow horizontal slice of their centre. The static
 * safeSetLongImageFeature checks the image's aspect ratio. It then attaches or removes the feature
 * on an IMBaseImageView and shrinks the view's layout width by longScale. When the host draws,
 * interceptOnDraw takes the bitmap behind the drawable and paints only the central longScale
 * fraction of its width into a rectangle the size of the stored view dimensions.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 图片超出一定宽高时，特殊展示
 */
public class LongImageFeature extends AbsFeature<ImageView> implements InterceptOnDrawCallback{
    /**
     * Shared by every instance: the fraction of the bitmap width that is drawn, and the factor
     * applied to the view width in safeSetLongImageFeature.
     */
    public static float longScale = 0.1f;
    /**
     * Both sizes stay zero until the setters run, and interceptOnDraw declines to draw while
     * either is zero.
     */
    private int imageViewWidth = 0;
    private int imageViewHeight = 0;
    private Matrix matrix = new Matrix();
    private Rect dest  = new Rect();
    private RectF src = new RectF();
    private Rect srcInt = new Rect();

    static {
        ReportUtil.addClassCallTime(-1575022074);
        ReportUtil.addClassCallTime(506567437);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        Drawable drawable = getHost().getDrawable();
        if (drawable == null) {
            return false;
        }
        // 使用缩容之后的图片来绘制
        if(TransitionDrawable.class.isInstance(drawable)){
            TransitionDrawable tsd = (TransitionDrawable) drawable;
            int layerNum = tsd.getNumberOfLayers();
            if(layerNum < 2){
                return false;
            }
            drawable = tsd.getDrawable(layerNum - 1);
            if(!BitmapDrawable.class.isInstance(drawable)){
                return false;
            }
        } else if(!BitmapDrawable.class.isInstance(drawable)){
            return false;
        }
        Bitmap bp = ((BitmapDrawable)drawable).getBitmap();
        if(bp == null){
            return false;
        }
        int bitmapWidth = bp.getWidth();
        int bitmapHeight = bp.getHeight();
        if(bitmapWidth == 0 || bitmapHeight == 0 || imageViewWidth == 0 || imageViewHeight == 0){
            return false;
        }
        dest.set(0, 0, imageViewWidth, imageViewHeight);
        src.set(0, 0, bp.getWidth(), bp.getHeight());
        matrix.reset();
        // Scaling x about the centre keeps the middle strip: a 2000x100 bitmap has centre x 1000,
        // so its width maps to 900..1100, a 200 px strip with full height.
        matrix.postScale(longScale, 1, src.centerX(), src.centerY());
        matrix.mapRect(src);
        // Truncating to int matches drawBitmap's Rect source; the strip is then stretched to fill
        // dest.
        srcInt.set((int)src.left, (int)src.top, (int)src.right, (int)src.bottom);
        canvas.drawBitmap(bp, srcInt, dest, null);
        return true;
    }

    /**
     * 宽高比不小于10时按长图展示，否则移除该特性
     */
    public static void safeSetLongImageFeature(ImageView imageView, int realWidth, int realHight, int imageViewHeight, int imageViewWidth) {
        if (imageView == null || !IMBaseImageView.class.isInstance(imageView)){
            return ;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null){
            return;
        }
        IMBaseImageView tImageView = (IMBaseImageView) imageView;
        // Float division, so a zero realHight gives Infinity, which passes the check below.
        float ar = realWidth * 1.0f / realHight;
        if (ar < 10){
            tImageView.removeIMFeature(LongImageFeature.class);
            return;
        }

        LongImageFeature longImageFeature = null;
        // The compound assignment truncates back to int, e.g. 1000 * 0.1f becomes 100.
        imageViewWidth *= LongImageFeature.longScale;
        // Reusing an existing instance keeps repeated calls from stacking duplicate features.
        AbsFeature absFeature = tImageView.findIMFeature(LongImageFeature.class);
        if (absFeature == null) {
            absFeature = new LongImageFeature();
            tImageView.addFeature(absFeature);
        }
        longImageFeature = (LongImageFeature) absFeature;
        longImageFeature.setImageViewHeight(imageViewHeight);
        longImageFeature.setImageViewWidth(imageViewWidth);
        // The layout is resized to the same numbers stored in the feature, so dest covers the
        // whole view.
        layoutParams.height = imageViewHeight;
        layoutParams.width = imageViewWidth;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置图片宽度
     * @param imageViewWidth
     */
    public void setImageViewWidth(int imageViewWidth){
        this.imageViewWidth = imageViewWidth;
    }

    /**
     * 设置图片高度
     * @param imageViewHeight
     */
    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }
}
