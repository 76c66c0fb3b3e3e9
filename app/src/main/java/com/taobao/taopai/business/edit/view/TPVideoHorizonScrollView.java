/*
 * Shows a horizontally scrollable strip of video thumbnails and turns its scroll position into a
 * fraction of the clip's width. init builds one row holding a half-screen spacer, the clip area
 * view and another half-screen spacer, so either end of the clip can be scrolled to the middle of
 * the screen. During a drag, onScrollChanged reports that fraction through the listener.
 * slideViewTo moves the strip the other way, from a fraction to a scroll position. The touching
 * flag keeps the two directions apart, and touches are ignored until the clip area reports its key
 * frames filled.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

public class TPVideoHorizonScrollView extends HorizontalScrollView {

    /**
     * Created by init; the overlay methods check it for null, but slideViewTo and onScrollChanged
     * assume init has already run.
     */
    private TPVideoClipAreaView clipAreaView;
    private LinearLayout contentContainer;
    private View leftSpaceView;
    private View rightSpaceView;
    /**
     * Receives the scroll fraction and a call for every touch event that gets past the key-frame
     * guard; it may be null.
     */
    public IHorizonScrollListener scrollListener;
    /**
     * True from a down or move until an up or cancel arrives, so scrolling that continues after
     * the finger lifts is not reported and does not block slideViewTo.
     */
    private boolean touching;
    private boolean mDisableInterceptTouchEvent;

    public void setScrollListener(IHorizonScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public TPVideoHorizonScrollView(Context context) {
        super(context);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(TimelineThumbnailer tts, int duration, int segmentDuration, TPVideoClipAreaView.VideoClipAreaChangedListener clipAreaChangedListener) {

        contentContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.setLayoutParams(layoutParams);
        // A HorizontalScrollView accepts only one direct child, so existing content is cleared
        // first, and calling init again rebuilds the whole row.
        removeAllViews();
        addView(contentContainer);

        leftSpaceView = new View(getContext());
        leftSpaceView.setBackgroundColor(0xFFFFFF);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(leftSpaceView, leftParams);
        // Half the screen width lets the clip's first pixel line up with the screen centre, which
        // is the reference point onScrollChanged measures from.
        leftSpaceView.setMinimumWidth(getScreenWidth() / 2);

        // Integer division drops any remainder: duration 15500 with segmentDuration 1000 gives 15
        // frames, and a segmentDuration of 0 throws ArithmeticException.
        int frameCount = duration / segmentDuration;
        // The width is one thumbnail size per frame, for example 15 frames at a thumbnail size of
        // 60 px gives 900 px.
        int contentWidth = getContext().getResources().getDimensionPixelSize(R.dimen.taopai_text_timeline_image_size) * frameCount;
        clipAreaView = new TPVideoClipAreaView(getContext());

        contentContainer.addView(clipAreaView, new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        clipAreaView.setClipAreaChangedListener(clipAreaChangedListener);
        clipAreaView.setMaxClipDuration(duration);
        clipAreaView.setDuration(tts, duration, frameCount);

        //展示初始的可剪切范围
        clipAreaView.initClipAreaOverlay(contentWidth, 3000);
        rightSpaceView = new View(getContext());
        rightSpaceView.setBackgroundColor(0xFFFFFF);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Mirrors the left spacer so the clip's last pixel can also reach the screen centre.
        rightSpaceView.setMinimumWidth(getScreenWidth() / 2);
        contentContainer.addView(rightSpaceView, rightParams);
    }

    public void showDragOverlayRange(int start, int end) {
        if (clipAreaView != null) {
            clipAreaView.showDragOverlayRange(start, end);
        }
    }

    public void hideDragOverlay() {
        if (clipAreaView != null) {
            clipAreaView.hideClipAreaOverlay();
        }
    }

    public void showInitDragOverlay(int clipDuration) {
        if (clipAreaView != null) {
            clipAreaView.showInitClipAreaOverlay(clipDuration);
        }
    }

    /**
     * Scrolls so that the given fraction of the clip sits at the centre, for example width 900 and
     * percent 0.5 scroll to x 450. It does nothing while the user is touching or while the clip
     * area still has zero width, and the scroll is posted to run later on the UI thread rather
     * than immediately.
     */
    public void slideViewTo(float percent) {
        if (touching) {
            return;
        }
        if (clipAreaView.getWidth() == 0) {
            return;
        }
        final int dragWidth = (int) (clipAreaView.getWidth() * percent);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(dragWidth, 0);
            }
        });
    }

    /**
     * disable interceptTouchEvent
     * */
    public void disableInterceptTouchEvent(){
        mDisableInterceptTouchEvent = true;
    }

    /**
     * enable interceptTouchEvent
     * */
    public void enableInterceptTouchEvent(){
        mDisableInterceptTouchEvent = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touch sequences are not claimed for scrolling here and stay with the
        // child views.
        if (mDisableInterceptTouchEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //如果还没准备好所有关键帧图，则屏蔽一切事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false for a down event means this view receives none of the rest of that
            // gesture, so no scrolling starts before the thumbnails are ready.
            if (clipAreaView != null && !clipAreaView.isKeyFrameFilled()) {
                return false;
            }
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            default:
                touching = true;
                break;
        }
        if (scrollListener != null) {
            scrollListener.onVideoClipTouched();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //计算当前起始时间
        if (!touching) {
            return;
        }
        // The clip's position in the window is compared with the screen centre: with its left edge
        // at x 60 on a 1080-wide screen, startX is 480, and with a 900 px clip the fraction is
        // about 0.53.
        int clipViewWidth = clipAreaView.getWidth();
        int[] locations = new int[2];
        clipAreaView.getLocationInWindow(locations);
        int startX = getScreenWidth() / 2 - locations[0];
        float percent = startX * 1.0f / clipViewWidth;
        if (scrollListener != null) {
            scrollListener.onScrollChanged(percent);
        }

    }

    @Deprecated
    private int getScreenWidth() {
        return TPViewUtil.getScreenWidth(getContext());
    }

    public interface IHorizonScrollListener {
        //可剪裁视频区域
        void onScrollChanged(float percent);

        void onVideoClipTouched();
    }

    /**
     * 重写 fling，降低快速滑动的速度
     * */
    @Override
    public void fling(int velocityX) {
        // Integer division cuts the velocity a thousandfold: 2500 becomes 2, and any speed below
        // 1000 becomes 0.
        super.fling(velocityX / 1000);
    }
}
