/*
 * Shows a focus frame centred on a tapped point, plays a shrink-in animation and hides the frame
 * after a timeout. startFocus places and shows the frame and starts a 2 s hide timer, and
 * onFocusSuccess or onFocusFailed, called afterwards, replace it with a 1 s timer. One Handler
 * holds the pending hide, and every call clears it before posting, so only the latest timer fires.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.wireless.R;

/**
 * 对焦框
 */
public class FocusImageView extends AppCompatImageView {
    public static final String TAG = "FocusImageView";
    private Animation mAnimation;
    private static final int NO_ID = -1;
    private int mFocusImg = NO_ID;
    private int mFocusSucceedImg = NO_ID;
    private int mFocusFailedImg = NO_ID;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * view.
     */
    private Handler mHandler;
    public FocusImageView(Context context) {
        super(context);
        // Only this constructor hides the view up front, and it leaves mAnimation null, so
        // startFocus builds its fallback animation.
        setVisibility(GONE);
        mHandler = new Handler();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views built with attributes take their animation from resources, and startFocus then
        // uses it unchanged.
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.focusview_show);
        mHandler = new Handler();
    }

    /**
     * 开始对焦动画
     *
     * @param point 对焦的位置
     */
    public void startFocus(Point point) {

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The limits are twice the point coordinates, a box from 0 to 2x with the point in its
        // middle.
        int trueWidth = point.x * 2;
        int trueHeight = point.y * 2;
        // Centres the frame on the point: a 100 px wide view at x = 300 spans 250 to 350.
        int left = point.x - viewWidth / 2;
        int top = point.y - viewHeight / 2;
        int right = point.x + viewWidth / 2;
        int bottom = point.y + viewHeight / 2;

        // keep the frame inside the area around the focus point
        if (left < 0) {
            left = 0;
            right = left + viewWidth;
        }
        // Checked after the left clamp, so when both apply the right edge wins.
        if (right > trueWidth) {
            right = trueWidth;
            left = right - viewWidth;
        }

        if (top < 0) {
            top = 0;
            bottom = top + viewHeight;
        }
        if (bottom > trueHeight) {
            bottom = trueHeight;
            top = bottom - viewHeight;
        }
        // Places the frame directly with layout(), using the computed edges.
        layout(left, top, right, bottom);
        // Fallback animation that scales from 2x to 1x around the view's centre over 100 ms.
        if(mAnimation==null){
            mAnimation =new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setInterpolator(new AccelerateInterpolator());
            mAnimation.setDuration(100);
        }
        setVisibility(View.VISIBLE);
        startAnimation(mAnimation);
        // Drops any hide still pending from an earlier tap, so repeated taps restart the 2 s
        // countdown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 2000);
    }

    /**
     * 聚焦成功
     */
    public void onFocusSuccess() {
        // A null token clears every pending hide on this handler, including the 2 s
        // one, so only the 1 s hide stays.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 1000);
    }

    /**
     * 聚焦失败
     */
    public void onFocusFailed() {
        // Same as success: the pending hide is dropped and the frame hides after 1 s.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 1000);
    }


    /**
     * 设置默认图片
     */
    public void setFocusImg(int res) {
        mFocusImg = res;
    }

    /**
     * 设置聚焦成功图片
     */
    public void setFocusSucceedImg(int res) {
        mFocusSucceedImg = res;
    }

}
