/*
 * Supplies the paster overlay fragment and flattens a list of PasterTrack drafts into one
 * transparent bitmap of the requested size. merge starts one image load per track. Each loaded
 * bitmap is scaled and rotated about its center, shifted by drawRect so the rotated box lands at
 * the track position, and drawn onto a shared canvas. Loads that succeed and loads that fail both
 * count toward completion. The callback receives the bitmap once every track has reported. A
 * shared lock object keeps canvas drawing and counting serialized.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paster 模块在图片模块编辑的显示存在
 *
 */

public class PasterOverlayModule extends CustomModule {
    /**
     * Set by PasterModuleGroup when it creates this module, and read by the fragment to register
     * its overlay interface.
     */
    private PasterModuleGroup mModuleGroup;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomFragment createFragment() {
        return new PasterOverlayFragment();
    }

    public void setModuleGroup(PasterModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }

    public PasterModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    @Override
    public void merge(int level, Context context, int width, int height, Object draft, final ImageMergeCallback callback) {
        // The lock is local to this call, so it serializes only the loads started by one merge.
        // Java monitors are reentrant, so a load delivered synchronously inside the loop does not
        // block.
        final Object object = new Object();
        synchronized (object) {
            // If the draft is not a non-empty list starting with a PasterTrack, nothing is drawn
            // and the callback is never invoked.
            if ((draft instanceof List) && ((List) draft).size() > 0 && (((List) draft).get(0) instanceof PasterTrack)) {
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);

                Drawable dr_close = context.getResources().getDrawable(R.drawable.taopai_icon_delete);
                Drawable dr_scale = context.getResources().getDrawable(R.drawable.taopai_icon_scale);
                // The smaller width and height of the two button icons become the padding that
                // drawRect adds to the matrix translation.
                int min_width = Math.min(dr_close.getIntrinsicWidth(), dr_scale.getIntrinsicWidth());
                int min_height = Math.min(dr_close.getIntrinsicHeight(), dr_scale.getIntrinsicHeight());

                // Counts finished loads; the callback fires once the count reaches the list size,
                // and a failed or empty load is counted without drawing.
                final AtomicInteger integer = new AtomicInteger();
                // The loads may finish in any order, so stickers are stacked on the canvas in
                // completion order, not list order.
                for (final PasterTrack pasterTrack : (List<PasterTrack>) draft) {
                    ImageOptions imageOptions = new ImageOptions.Builder().build();
                    ImageSupport.getImageBitmap(pasterTrack.getSourceUri(), imageOptions).subscribe(result -> {
                        BitmapDrawable drawable = result;
                        synchronized (object) {
                            canvas.save();
                            // A null result or a result with no bitmap still reaches the counter
                            // below, so one bad load does not stall the callback.
                            if (drawable != null && drawable.getBitmap() != null) {
                            Matrix matrix = new Matrix();
                            matrix.setScale(pasterTrack.getScale(), pasterTrack.getScale());
                            float w = drawable.getBitmap().getWidth() * pasterTrack.getScale() / 2;
                            float h = drawable.getBitmap().getHeight() * pasterTrack.getScale() / 2;
                            // The rotation pivot is half the scaled bitmap size, which is the
                            // center of the scaled image. postRotate gets the angle reduced modulo
                            // 360, while drawRect receives the raw value.
                            matrix.postRotate(pasterTrack.getRotationZValue() % 360, w, h);
                            // The box passed in is the scaled bitmap padded by 10 on every side.
                            // For example, a 100x50 bitmap at scale 1 gives left -10, top -10,
                            // right 110, bottom 60. The returned point is the width and height of
                            // the rotated box.
                            Point point = drawRect(-10, -10, (int) (drawable.getBitmap().getWidth() * pasterTrack.getScale()) + 10, (int) (drawable.getBitmap().getHeight() * pasterTrack.getScale()) + 10,
                                    pasterTrack.getRotationZValue(), min_width, min_height,
                                    matrix);
                            // The translation puts the box center on the saved position, then
                            // shifts it up and left by IMAGE_WIDTH on both axes. With position
                            // (300, 200) and a 120x70 box, the origin becomes (205, 130).
                            canvas.translate(pasterTrack.getPosition().x - point.x / 2 - IMAGE_WIDTH, pasterTrack.getPosition().y - point.y / 2 - IMAGE_WIDTH);
                            canvas.drawBitmap(drawable.getBitmap(), matrix, null);
                            }
                            canvas.restore();
                            integer.getAndIncrement();
                            // The counter only reaches the list size once, so the callback fires
                            // exactly one time.
                            if (integer.get() == ((List) draft).size()) {
                                if (callback != null) {
                                    callback.onMerged(bitmap);
                                }
                            }
                        }
                    }, error -> {
                        // A failed load is counted the same way as a drawn one, so the callback
                        // can fire from this branch if the last load to finish fails.
                        synchronized (object) {
                            if (integer.incrementAndGet() == ((List) draft).size() && callback != null) {
                                callback.onMerged(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

    private static final int IMAGE_WIDTH = 35;

    /**
     * 计算旋转后外接矩形的宽高，并把对应的平移加到 matrix 上
     *
     * @param right                                 右边的x
     * @param bottom                                底边的y
     * @param rotationZValue                        旋转角度
     * @param w                                     按钮图标的最小宽度
     * @param h                                     按钮图标的最小高度
     * @return 外接矩形的宽高
     */
    private Point drawRect(int left, int top, int right, int bottom, float rotationZValue, int w, int h, Matrix matrix) {
        // The four corners are rotated about the box center, and the box that contains the rotated
        // corners gives the new width and height.
        Point leftTopPoint = new Point(left, top);
        Point rightTopPoint = new Point(right, top);
        Point rightBottomPoint = new Point(right, bottom);
        Point leftBottomPoint = new Point(left, bottom);
        Point centerPoint = new Point((left + right) / 2, (top + bottom) / 2);
        Point loc_1 = SinglePointTouchView.roationPoint(centerPoint, leftTopPoint, rotationZValue);
        Point loc_2 = SinglePointTouchView.roationPoint(centerPoint, rightTopPoint, rotationZValue);
        Point loc_3 = SinglePointTouchView.roationPoint(centerPoint, rightBottomPoint, rotationZValue);
        Point loc_4 = SinglePointTouchView.roationPoint(centerPoint, leftBottomPoint, rotationZValue);
        int maxX = getMaxValue(loc_1.x, loc_2.x, loc_3.x, loc_4.x);
        int minX = getMinValue(loc_1.x, loc_2.x, loc_3.x, loc_4.x);
        int newWidth = maxX - minX;


        int maxY = getMaxValue(loc_1.y, loc_2.y, loc_3.y, loc_4.y);
        int minY = getMinValue(loc_1.y, loc_2.y, loc_3.y, loc_4.y);
        int newHeight = maxY - minY;

        Point newcenterPoint = new Point((maxX + minX) / 2, (maxY + minY) / 2);
        // The shift moves the rotated box's center to half its own size, which places the box's
        // top-left at the origin. With corners at -10..110 and -10..60, the width is 120 and the
        // center x is 50, giving an x shift of 10.
        int x = newWidth / 2 - newcenterPoint.x;
        int y = newHeight / 2 - newcenterPoint.y;
        // Half of the icon padding is added on top, so the matrix also carries (w/2, h/2) beyond
        // the bounding-box shift.
        matrix.postTranslate(x + w / 2, y + h / 2);
        return new Point(newWidth, newHeight);
    }

    /**
     * The values are sorted and the last one is taken. At least one value is required, or get
     * throws.
     */
    public int getMaxValue(Integer... array) {
        List<Integer> pointOne = Arrays.asList(array);
        Collections.sort(pointOne);
        return pointOne.get(pointOne.size() - 1);
    }

    /**
     * The values are sorted and the first one is taken. An empty argument list makes get(0) throw.
     */
    public int getMinValue(Integer... array) {
        List<Integer> pointOne = Arrays.asList(array);
        Collections.sort(pointOne);
        return pointOne.get(0);
    }
}
