/*
 * Renders one title as single-line, centered, 14 dp text capped at 70 dp and ellipsized at the
 * end. bindData marks it current when its text equals the current title. That switches it to white
 * text and makes onDraw paint a white rounded bar near the bottom.
 */
package com.alibaba.wireless.video.tool.practice.business.base.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

class CommonClassifyTitleItemView extends AppCompatTextView {

    private boolean isCur; // 是否是当前的
    private RectF mRect = new RectF();
    private Paint mPaint;

    CommonClassifyTitleItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setSingleLine();
        setMaxWidth(UIConst.dp70);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setGravity(Gravity.CENTER);
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    void bindData(String title, String curTitle) {
        setText(title);
        // A null title is never current; matching is by string equality, so duplicate titles
        // highlight together.
        isCur = title != null && title.equals(curTitle);
        setTextColor(isCur ? Color.WHITE : UIConst.percent_80_white);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isCur) {
            // The bar spans the middle third and sits 2 to 4 dp above the bottom, e.g. a 270 px
            // wide item gets a bar from x 90 to 180.
            mRect.set(getMeasuredWidth() / 3, getMeasuredHeight() - UIConst.dp4, getMeasuredWidth() * 2 / 3,
                    getMeasuredHeight() - UIConst.dp2);
            canvas.drawRoundRect(mRect, UIConst.dp1, UIConst.dp1, mPaint);
        }
    }
}
