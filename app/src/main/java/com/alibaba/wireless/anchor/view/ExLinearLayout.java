/*
 * Measures a row of two TextViews so the second keeps its full text width and the first gives up
 * space when both do not fit. After the normal pass, each text's width is added to its background
 * padding, view padding and horizontal margins. If the total exceeds the measured width, the first
 * view's width is fixed to what is left and the row is measured again. The shrunk flag records
 * that fixed width, so once the texts fit again the first view's limits are cleared and the row is
 * measured once more.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

public class ExLinearLayout extends LinearLayout {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public ExLinearLayout(Context context) {
        this(context, null);
    }

    public ExLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pass needs the measured width from super. setWidth does not remeasure children, so
        // super is measured again after the top view's width changes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        // With any other child count, or children that are not both TextViews, the plain
        // LinearLayout measure stands.
        if (childCount == 2) {
            View topView = getChildAt(0);
            View bottomView = getChildAt(1);
            if (topView instanceof TextView && bottomView instanceof TextView) {
                TextView topTextView = (TextView)topView;
                TextView bottomTextView = (TextView)bottomView;
                // measureText gives each width for the whole string on one line, in that view's
                // own paint.
                int topTextWidth = (int)topTextView.getPaint().measureText(topTextView.getText().toString());
                int bottomTextWidth = (int)bottomTextView.getPaint().measureText(bottomTextView.getText().toString());
                Drawable topBgDrawable = topTextView.getBackground();
                Drawable bottomBgDrawable = bottomTextView.getBackground();

                int leftRight = 0;
                // rect is reused across passes; getPadding overwrites it, so each sum is read
                // right after its own call.
                if (rect == null) {
                    rect = new Rect();
                }
                if (topBgDrawable != null) {
                    topBgDrawable.getPadding(rect);
                    leftRight = rect.left + rect.right;
                }
                leftRight += topTextView.getPaddingLeft() + topTextView.getPaddingRight();
                int bottomRight = 0;
                if (bottomBgDrawable != null) {
                    bottomBgDrawable.getPadding(rect);
                    bottomRight = rect.left + rect.right;
                }
                bottomRight += bottomTextView.getPaddingLeft() + bottomTextView.getPaddingRight();
                LayoutParams topTextLayoutParams = (LayoutParams)topTextView.getLayoutParams();
                LayoutParams bottomTextLayoutParams = (LayoutParams)bottomTextView.getLayoutParams();
                int topHorizontalMargin = topTextLayoutParams.leftMargin + topTextLayoutParams.rightMargin;
                int bottomHorizontalMargin = bottomTextLayoutParams.leftMargin + bottomTextLayoutParams.rightMargin;

                if (leftRight + topHorizontalMargin + topTextWidth + bottomRight + bottomHorizontalMargin + bottomTextWidth > getMeasuredWidth()) {
                    // The top view's width includes its own padding, so only the bottom view's
                    // share is subtracted. For example, with a measured width of 300, bottom text
                    // 80, bottom padding 20, top margins 10 and no bottom margins, the top view
                    // gets 300 - 80 - 10 - 0 - 20 = 190.
                    topTextView.setWidth(getMeasuredWidth() - bottomTextWidth - topHorizontalMargin - bottomHorizontalMargin - bottomRight);
                    shrunk = true;
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else if (shrunk) {
                    // setWidth fixed both the minimum and the maximum width, so both are cleared
                    // to let the top view wrap its text again.
                    topTextView.setMinWidth(0);
                    topTextView.setMaxWidth(Integer.MAX_VALUE);
                    shrunk = false;
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }

            }

        }
    }
    private Rect rect;
    private boolean shrunk;
}
