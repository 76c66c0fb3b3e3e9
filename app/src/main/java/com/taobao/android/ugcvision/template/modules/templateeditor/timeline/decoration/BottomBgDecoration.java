/*
 * Draws a rounded, 30dp-tall dark band below the timeline items and reserves 60dp under every item
 * for it. The band spans from the first material item to the last, or to the list edges when those
 * items are off screen, and is hidden while the presenter's timeline status is 3.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;

public class BottomBgDecoration extends AbstractBaseDecoration {

    private Paint mBgPaint = new Paint();
    private float mCenterHeight;

    public BottomBgDecoration(TimeLinePresenter timeLinePresenter) {
        super(timeLinePresenter);
        mBgPaint.setColor(Color.parseColor("#2A2A2A"));
        mBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(dp2px(1.5f));
    }

    @Override
    protected boolean isVisible() {
        return mTimeLinePresenter.getTimeLineStatus() != 3;
    }

    @Override
    public void getDecorationSize(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to each item, so every child gets 60dp of bottom space.
        outRect.set(0, 0, 0, dp2px(60));
    }

    @Override
    public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();
        // The child at index 1, with adapter positions 1 and itemCount - 2, is treated as the
        // first and last material item. With fewer than two attached children, nothing is drawn.
        View firstChild = parent.getChildAt(1);
        if (firstChild == null) {
            return;
        }
        int firstChildPosition = parent.getChildAdapterPosition(firstChild);
        int left = 0;
        // 第一个素材 item 左侧有留白时，背景从它的 x 开始
        if (firstChildPosition == 1 && firstChild.getX() > 0) {
            left = (int) firstChild.getX();
        }
        View lastChild = parent.getChildAt(childCount - 2);
        int lastChildPosition = parent.getChildAdapterPosition(lastChild);
        int right = parent.getWidth();
        // Only when the last material item is attached does the band end at its right edge plus
        // the presenter's end offset; otherwise it runs to the list width.
        if (lastChildPosition == itemCount - 2) {
            right = lastChild.getRight() + mTimeLinePresenter.getEndsOffset();
        }

        // Computed once on the first draw and then reused. For example, an item at y 0 with height
        // 50dp gives a center of 75dp and a band from 60dp to 90dp.
        if (mCenterHeight == 0){
            mCenterHeight = firstChild.getY() + firstChild.getHeight() + dp2px(25f);
        }
        RectF rectF = new RectF(left, mCenterHeight - dp2px(15f), right, mCenterHeight + dp2px(15f));
        canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), mBgPaint);
    }
}
