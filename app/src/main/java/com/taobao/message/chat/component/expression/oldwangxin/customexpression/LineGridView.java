/*
 * Grid view that, after drawing its children, strokes cell borders in the line colour: the bottom
 * of every cell, the right edge of cells not in the last column, and vertical lines filling the
 * gap after an incomplete last row.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.PreviewGridView;

/**
 * 表情界面视图
 */
public class LineGridView extends PreviewGridView {
    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //getChildAt(0) 获取的是屏幕上第一个可见view
        View cellFirst = getChildAt(0);
        if (cellFirst == null || cellFirst.getWidth() == 0) {
            return;
        }
        // For example, a 400px wide view with 100px cells gives four columns.
        int num = getWidth() / cellFirst.getWidth();
        int Count = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        int bottombool = getContext().getResources().getColor(
                R.color.aliwx_line_color);
        paint.setColor(bottombool);
        for (int i = 0; i < Count; i++) {
            View cell = getChildAt(i);
            // A cell in the last column gets only its bottom line.
            if ((i + 1) % num == 0) {
                //画每个格子的底边
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(),
                        paint);
            } else {
                //画每个格子的底边和右边
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(),
                        paint);
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(),
                        paint);
            }
        }
        //画每一行最后一个格子未填满的部分
        if (Count % num != 0) {
            for (int j = num - Count % num; j > 0; j--) {
                View cell = getChildAt(Count - 1);
                // Each line is offset from the last child's right edge by whole cell widths, e.g.
                // +100px and +0px when cells are 100px wide.
                canvas.drawLine(cell.getRight() + cell.getWidth() * (j - 1),
                        cell.getTop(), cell.getRight() + cell.getWidth() * (j - 1),
                        cell.getBottom(), paint);
            }
        }
    }

    @Override
    public void enablePreview(boolean enable) {
        super.enablePreview(enable);
    }

    @Override
    public void enableScroll(boolean enable) {
        super.enableScroll(enable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
