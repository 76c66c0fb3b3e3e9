/*
 * Draws grid divider lines on a RecyclerView of custom expressions before the cells are drawn. The
 * column count comes from the width of the first visible child. Each visible child then gets a
 * bottom line, and also a right line unless it ends a row.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

public class CustomExpressionItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View child = parent.getChildAt(0);
        if (child == null) {
            return;
        }
        // Assumes all cells are the same width: a parent 400 wide and a child 100 wide give colNum
        // 4.
        int colNum = parent.getWidth() / child.getWidth();
        int childCount = parent.getChildCount();
        int lineColor = parent.getContext().getResources().getColor(R.color.aliwx_line_color);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // With colNum 4, i = 3 and i = 7 end a row and get only a bottom line, so no line is
            // drawn along the grid's right edge.
            if ((i + 1) % colNum == 0) {
                c.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
            } else if (i + 1 > (childCount - childCount % colNum)) {//当前是最后一行，绘制右侧线和底部线
                c.drawLine(view.getRight(), view.getTop(), view.getRight(), view.getBottom(), paint);
                c.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
            } else {
                c.drawLine(view.getRight(), view.getTop(), view.getRight(), view.getBottom(), paint);
                c.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
            }
        }
        super.onDraw(c, parent, state);
    }
}
