/*
 * Handles long-press-and-drag reordering of video materials on the timeline. Each draw records one
 * rectangle per material. A long press inside one stores its index and touch x, stops playback and
 * vibrates; findDragRectF then returns non-null, so the touch listener routes later events to
 * onDragEvent. While dragging, each draw paints a background over the strip, lays out the other
 * materials in one-frame-wide slots shifted by the drag, fills mPositionMap with old-to-new
 * indices and paints the dragged thumbnail under the finger. Up or cancel ends the drag and passes
 * the map to the presenter's swapVideoMaterial.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoMaterial;
import com.taobao.android.ugcvision.template.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragSwapDecoration  extends AbstractBaseDecoration {

    /**
     * -1 when no drag is active; otherwise the material key being dragged.
     */
    private int mDragSwapIndex = -1;
    /**
     * Finger x minus mStartTouchX; a positive value means a drag to the right.
     */
    private float mDragDiffX;
    private float mStartTouchX;
    private List<RectF> mRectFList = new ArrayList<>();

    /**
     * Maps material index to new index, as computed by the last draw; it is sent to the presenter
     * when the drag ends.
     */
    private Map<Integer, Integer> mPositionMap = new HashMap<>();

    private Paint mBgPaint;

    public DragSwapDecoration(TimeLinePresenter timeLinePresenter) {
        super(timeLinePresenter);
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#2A2A2A"));
        mBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(dp2px(1.5f));
    }

    @Override
    public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View firstChild = parent.getChildAt(1);
        if (firstChild == null){
            return;
        }
        int firstChildPosition = parent.getChildAdapterPosition(firstChild);
        SparseArray<VideoMaterial> materialList = mTimeLinePresenter.getData().getVideoMaterials();
        // A single material has nothing to swap with.
        if (materialList == null || materialList.size() <= 1){
            return;
        }
        int frameWidth = mTimeLinePresenter.getFrameWidth();

        mRectFList.clear();
        for (int i = 0; i < materialList.size(); i++) {
            VideoMaterial material = materialList.get(i);
            // An empty rectangle keeps list index i matched to material key i. Such a rectangle
            // contains no point, so materials without a video path never start a drag.
            if (TextUtils.isEmpty(material.videoPath)) {
                mRectFList.add(new RectF());
                continue;
            }

            float offset = firstChild.getX() - (firstChildPosition - 1) * frameWidth;
            int left = (int) (offset + material.startTime * (long) frameWidth / 1000L);

            RectF rectF = new RectF(
                    left, firstChild.getY(),
                    left + (material.endTime - material.startTime) * (long) frameWidth / 1000L,
                    firstChild.getY() + firstChild.getHeight()
            );
            mRectFList.add(rectF);
        }

        // Without an active drag, only the hit rectangles are refreshed.
        if (mDragSwapIndex < 0){
            return;
        }

        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();
        int drawBgLeft = 0;
        // 第一个素材 item 左侧有留白时，背景从它的 x 开始
        if (firstChildPosition == 1 && firstChild.getX() > 0) {
            drawBgLeft = (int) firstChild.getX();
        }
        View lastChild = parent.getChildAt(childCount - 2);
        int lastChildPosition = parent.getChildAdapterPosition(lastChild);
        int drawBgRight = parent.getWidth();
        if (lastChildPosition == itemCount - 2) {
            drawBgRight = lastChild.getRight() + mTimeLinePresenter.getEndsOffset();
        }
        RectF rectF = new RectF(
                drawBgLeft, firstChild.getY(),
                drawBgRight, firstChild.getY() + firstChild.getHeight()
        );
        // 绘制背景
        canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), mBgPaint);

        // 绘制交换布局
        int tempIndex = mDragSwapIndex;
        mPositionMap.clear();
        Bitmap dragBitmap = null;
        for (int i = 0; i < materialList.size(); i++) {
            VideoMaterial material = materialList.get(i);
            if (TextUtils.isEmpty(material.videoPath)) {
                continue;
            }
            Bitmap bitmap = material.thumbnail != null ? material.thumbnail : material.bitmap;
            bitmap = BitmapUtil.scaleAndCutFrameBitmap(bitmap, frameWidth);
            if (i == mDragSwapIndex) {
                dragBitmap = bitmap;
            } else {
                int newPositionIndex = i;
                // Other items shift only once the drag passes half a frame toward them. With
                // frameWidth 100, dragged index 1 and diff 160: index 2 (distance 1) passes 160 >
                // 50 and moves to 1, index 3 passes 160 > 150 and moves to 2, and index 4 fails
                // 160 > 250 and stays. tempIndex rises once per shift, so the dragged item maps to
                // 3.
                if (Math.abs(mDragDiffX) >= frameWidth / 2f &&
                        ((mDragDiffX > 0 && i > mDragSwapIndex) || (mDragDiffX < 0 && i < mDragSwapIndex))
                ) {
                    int distance = i - mDragSwapIndex;
                    // Leftward drags mirror this with a negative distance: each neighbor passed by
                    // more than half a frame moves one slot right, and tempIndex falls.
                    if (mDragDiffX < 0 && mDragDiffX < distance * frameWidth + frameWidth / 2f) {
                        newPositionIndex = i + 1;
                        tempIndex--;
                    } else if (mDragDiffX > 0 && mDragDiffX > distance * frameWidth - frameWidth / 2f) {
                        newPositionIndex = i - 1;
                        tempIndex++;
                    }
                }
                mPositionMap.put(i, newPositionIndex);
                // Rewritten on every iteration, so the map ends with the dragged item's final
                // tempIndex.
                mPositionMap.put(mDragSwapIndex, tempIndex);
                // 绘制交换布局内容
                if (bitmap != null) {
                    // Slots are laid out around the touch start: the dragged item's own slot spans
                    // mStartTouchX ± frameWidth/2, and each index step moves a thumbnail by one
                    // frameWidth.
                    canvas.drawBitmap(bitmap, mStartTouchX + (newPositionIndex - mDragSwapIndex) * frameWidth - frameWidth / 2f, firstChild.getY(), null);
                }
            }
        }
        // 绘制拖动 item 最后绘制这样就不会被 swap item 堵住了
        if (dragBitmap != null) {
            // Centered on the current finger x.
            canvas.drawBitmap(dragBitmap, mStartTouchX + mDragDiffX - (dragBitmap.getWidth() / 2f), firstChild.getY(), null);
        }
    }

    @Override
    public RectF findLongPressRectF(float x, float y) {
        if (!isVisible()) return null;
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rectF = mRectFList.get(i);
            if (rectF.contains(x, y)) {
                mStartTouchX = x;
                mDragSwapIndex = i;

                // Clears any existing selection and stops playback so the drag starts from a still
                // timeline.
                mTimeLinePresenter.clearSelectIndex();
                mTimeLinePresenter.setInPlaying(false);
                doVibrator();
                return rectF;
            }
        }
        return null;
    }

    @Override
    public RectF findDragRectF(float x, float y) {
        if (mDragSwapIndex >= 0) {
            // Any non-null value makes DecorationTouchListener intercept; the rectangle itself is
            // not read there.
            return new RectF();
        }
        return null;
    }

    @Override
    public void onDragEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // The drag state is reset before the swap, and the map passed on is the one filled by
            // the last draw pass.
            mDragDiffX = 0;
            mDragSwapIndex = -1;
            rv.invalidate();
            mTimeLinePresenter.swapVideoMaterial(mPositionMap);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Measured from the long-press point, not from the previous move, so the value is the
            // total drag distance.
            mDragDiffX = e.getX() - mStartTouchX;
            rv.invalidate();
        }
    }
}
