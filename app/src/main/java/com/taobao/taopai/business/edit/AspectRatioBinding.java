/*
 * Keeps a view's content at a set width-to-height ratio by padding it. On each layout change the
 * listener fits a box of that ratio into the view's size and turns the leftover space into padding
 * placed by the gravity. setAspectRatio requests a layout, and that layout runs the calculation
 * again. New padding is posted to the view and applied only when it differs from the last values
 * pushed.
 */
package com.taobao.taopai.business.edit;

import android.view.Gravity;
import android.view.View;

/**
 * 根据宽高比为 view 设置 padding
 */
@Deprecated
public class AspectRatioBinding implements View.OnLayoutChangeListener {

    private final View view;

    private int width;

    private int height;

    private int gravity = Gravity.CENTER;

    /**
     * When false, the full view width is kept and the height is derived from it. When true, the
     * box is fitted inside both the width and the height.
     */
    private boolean aspectHorizontal = false;

    /**
     * The ratio is width divided by height, so 2.0 means a box twice as wide as it is tall.
     */
    private float viewAspectRatio = 1.0f;

    /**
     * These are the last padding values pushed. They are compared against each new result so an
     * unchanged layout posts nothing.
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    public AspectRatioBinding(View view) {
        this.view = view;
        // Registering in the constructor means every layout of the view recomputes the padding.
        view.addOnLayoutChangeListener(this);
    }

    public View getView() {
        return view;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setEnableAspectHorizontal(boolean aspectHorizontal) {
        this.aspectHorizontal = aspectHorizontal;
    }

    public void setAspectRatio(float viewAspectRatio) {
        // An unchanged ratio returns early and skips a needless layout pass.
        if (this.viewAspectRatio == viewAspectRatio) {
            return;
        }

        this.viewAspectRatio = viewAspectRatio;
        view.requestLayout();
    }

    public float getAspectRatio() {
        return this.viewAspectRatio;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        width = view.getWidth();
        height = view.getHeight();

        int newWidth;
        int newHeight;

        // 计算视频等比缩放后的长和宽
        if (aspectHorizontal) {
            // Example: a 1000x800 view with ratio 2.0 gives 800*2=1600, which exceeds 1000. Width
            // stays 1000 and height becomes 500, so centered vertical padding is 150 on each side.
            if (width < height * viewAspectRatio) {
                newWidth = width;
                newHeight = Math.round(newWidth / viewAspectRatio);
            } else {
                // Example: a 600x800 view with ratio 0.5 gives 800*0.5=400, which does not exceed
                // 600. The box is 400x800, leaving 100 of padding on each side horizontally.
                newWidth = Math.round(height * viewAspectRatio);
                newHeight = height;
            }
        } else {
            newWidth = width;
            newHeight = Math.round(newWidth / viewAspectRatio);
        }

        // 计算缩放后的视频padding值
        int newPaddingLeft;
        int newPaddingRight;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                newPaddingLeft = 0;
                newPaddingRight = width - newWidth;
                break;
            case Gravity.RIGHT:
                newPaddingLeft = width - newWidth;
                newPaddingRight = 0;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                // An odd leftover is floored. For example, 101 gives 50 on each side, so one pixel
                // stays unused.
                newPaddingLeft = (width - newWidth) / 2;
                newPaddingRight = newPaddingLeft;
                break;
        }

        int newPaddingTop;
        int newPaddingBottom;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                newPaddingTop = 0;
                newPaddingBottom = height - newHeight;
                break;
            case Gravity.BOTTOM:
                newPaddingTop = height - newHeight;
                newPaddingBottom = 0;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                newPaddingTop = (height - newHeight) / 2;
                newPaddingBottom = newPaddingTop;
                break;
        }

        // setPadding requests another layout, which calls back into this method. This equality
        // check is what ends that cycle.
        if (paddingLeft == newPaddingLeft && paddingTop == newPaddingTop
                && paddingRight == newPaddingRight && paddingBottom == newPaddingBottom) {
            return;
        }

        paddingLeft = newPaddingLeft;
        paddingTop = newPaddingTop;
        paddingRight = newPaddingRight;
        paddingBottom = newPaddingBottom;
        // Posting moves setPadding out of the current layout pass. The runnable reads the fields
        // when it runs, so the latest values win.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        });
    }
}
