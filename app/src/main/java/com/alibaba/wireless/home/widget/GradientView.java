/*
 * Paints a rounded background, either solid or a left-to-right gradient, from a single
 * GradientDrawable. Each setter changes mGd and calls flush. flush schedules one delayed runnable
 * through Handler_ that sets the orientation and applies mGd as the background. mIsDrawing makes
 * every call made during that delay share the pending runnable.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

public class GradientView extends FrameLayout {

    /**
     * Shared by all setters; flush applies this same instance as the background each time.
     */
    private GradientDrawable mGd = new GradientDrawable();
    private boolean mIsDrawing;
    /**
     * Delay passed to postDelayed; setters called within it are applied together.
     */
    private int DRAWING_INTERVAL = 5;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCorners(int corner) {
        // Below API 16 the call is ignored and no flush is scheduled.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        int radius = DisplayUtil.dipToPixel(corner);
        mGd.setCornerRadius(radius);
        flush();
    }

    private void flush() {
        // While a runnable is pending, later changes to mGd are picked up by it. For example,
        // setCorners followed at once by setColor posts only once.
        if (mIsDrawing) return;
        if (!mIsDrawing) {
            mIsDrawing = true;
        }
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before applying, so a setter called from now on schedules a fresh
                // runnable.
                mIsDrawing = false;
                if (Build.VERSION.SDK_INT >= 16) {
                    mGd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                }
                GradientView.this.setBackground(mGd);
            }
        }, DRAWING_INTERVAL);
    }

    public void setCorners(int tl, int tr, int br, int bl) {
        // Like setCorners(int), these inputs are in dp and converted to pixels before use, e.g.
        // 8 dp at density 2 becomes 16.
        tl = DisplayUtil.dipToPixel(tl);
        tr = DisplayUtil.dipToPixel(tr);
        bl = DisplayUtil.dipToPixel(bl);
        br = DisplayUtil.dipToPixel(br);
        // GradientDrawable reads the radii as x/y pairs clockwise from the top-left corner; equal
        // values in each pair give circular corners.
        float[] arr = new float[8];
        arr[0] = arr[1] = tl;
        arr[2] = arr[3] = tr;
        arr[4] = arr[5] = br;
        arr[6] = arr[7] = bl;
        mGd.setCornerRadii(arr);
        flush();
    }

    public void setColor(String color) {
        mGd.setColor(Color.parseColor(color));
        flush();
    }

    /**
     * 以设置从左到右的渐变色
     * @param from 开始的颜色
     * @param to 结束的颜色
     */
    public void setColor(String from, String to) {
        int[] color = new int[2];
        color[0] = Color.parseColor(from);
        color[1] = Color.parseColor(to);
        if (Build.VERSION.SDK_INT >= 16) {
            mGd.setColors(color);
        }
        flush();
    }
}
