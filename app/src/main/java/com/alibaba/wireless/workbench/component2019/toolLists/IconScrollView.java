/*
 * Provides a FrameLayout that pages its content between two horizontal offsets, mMaxTranslationX
 * for page 0 and mMinTranslationX for page 1. It animates translationX and, in two-row mode, its
 * height between mMinHeight and mMaxHeight. Touches flow through dispatchTouchEvent, which
 * negotiates interception with the parent and records the gesture start, then
 * onInterceptTouchEvent, which takes over horizontal moves, then onTouchEvent, which marks that
 * the finger moved. On ACTION_UP, dispatchTouchEvent calls onBottomSheetDragged, which picks the
 * target page and calls smoothTranslationX, which notifies the OnScrollListener. Bounds, heights
 * and the listener are set through config and the setters.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public class IconScrollView extends FrameLayout {

    /**
     * Each method checks this flag with its own id string; when supported, surgeon$dispatch
     * receives this and the arguments, and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Latched true by the first move step that is more horizontal than vertical, and cleared on up
     * or cancel, so later vertical steps keep the parent blocked.
     */
    private boolean horizontalSlide = false;
    float lastX = 0;
    float lastY = 0;
    private float startX = 0;
    /**
     * 0 while showing the mMaxTranslationX page and 1 while showing the mMinTranslationX page;
     * onBottomSheetDragged flips it.
     */
    private int curPageIndex = 0;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent: both overwrite x1 and y1 on down and x2
     * and y2 on move.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    protected float mMinTranslationX = 0;
    /**
     * Unbounded until config or setMaxTranslationX runs, so before then the upper clamp does
     * nothing and the page-0 target is Float.MAX_VALUE.
     */
    protected float mMaxTranslationX = Float.MAX_VALUE;
    private float preX = 0;
    private float horizontalVelocity = 0;
    private float horizontalDirection = 0;
    private int mMinHeight = 0;
    private int mMaxHeight = 0;
    private boolean isTwoRow = true;

    /**
     * ObjectAnimator drives these by property name, so "translationX" uses setTranslationX and
     * "height" needs the public setHeight(int) below; renaming it or changing its signature breaks
     * the height animation.
     */
    protected ObjectAnimator mAnimX = ObjectAnimator.ofFloat(this, "translationX",
            0, 0);
    protected ObjectAnimator mAnimH = ObjectAnimator.ofInt(this, "height",
            0, 0);


    /**
     * Maps the translation distance to a height: |translationX| / (max - min translation) times
     * (maxHeight - minHeight), added to mMinHeight and clamped. With translations -600..0, heights
     * 150..300 and translationX -300, that is 300/600*150 = 75, giving height 225.
     */
    private void changeHeight() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }

        // Requires non-null layout params, which exist once the view has been added to a parent.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        float heightDistance = mMaxHeight - mMinHeight;
        float heigh = Math.abs(this.getTranslationX()) / (mMaxTranslationX - mMinTranslationX) * heightDistance;
        params.height = (int) Math.min(mMaxHeight, Math.max(mMinHeight, mMinHeight + heigh));
        this.setLayoutParams(params);
    }


    public IconScrollView(Context context) {
        super(context);
        init(context);
    }

    public IconScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnScrollListener {
        void onLeftScroll();

        void onRightScroll();
    }

    private GestureDetector mGestureDetector;

    /**
     * Builds the gesture detector fed from onTouchEvent; its fling callback only records the
     * velocity and direction.
     */
    private void init(Context context) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
            return;
        }

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // A separate hook flag for the anonymous listener, so its id "1" does not clash with
            // setTwoRow's.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2,
                                         float velocityX, float velocityY) {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, e1, e2, velocityX, velocityY});
                }

                horizontalVelocity = velocityX;
                // Positive when the finger travelled leftward, since this is start raw X minus end
                // raw X.
                horizontalDirection = e1.getRawX() - e2.getRawX();
                AppLog.errorText("Iconscroll","horizontalVelocity"+  horizontalVelocity);
                AppLog.errorText("Iconscroll","horizontalDirection"+  horizontalDirection);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

    }



    private boolean hasInterceptor;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, ev});
        }
        AppLog.errorText("Iconscroll","dispatchTouchEvent" + ev.getAction() + hasMoved);
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Blocks parent interception from the first touch; the move branch releases it
                // only for vertical steps.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                lastY = ev.getY();
                // startX doubles as a no-gesture marker: it is reset to 0 on up, and a gesture
                // that begins at exactly x 0 never triggers paging.
                startX = ev.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                horizontalSlide = false;
                // Pages only on a real up after onTouchEvent set hasMoved; cancel just resets.
                // With startX 300 and up at 420 the difference is 120, so isLeft is true and page
                // 1 returns to page 0.
                if (hasMoved && startX != 0 && ev.getAction() == MotionEvent.ACTION_UP) {
                    boolean isLeft = (ev.getX() - startX) > 0;
                    onBottomSheetDragged(isLeft);
                }
                hasMoved = false;
                startX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float moveX = x - lastX;
                float moveY = y - lastY;
                // Each move step is judged against the previous event, not against the down point.
                if (Math.abs(moveX) > Math.abs(moveY)) {
                    horizontalSlide = true;
                }

                //如果它的移动方向为竖直方向，让父类拦截触摸事件
                if (Math.abs(moveX) < Math.abs(moveY)) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }

                //如果已判定为水平滑动，让父类不拦截触摸事件
                if (Math.abs(moveX) < Math.abs(moveY) && horizontalSlide) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

                lastX = x;
                lastY = y;
                break;

        }
        // Always forwards to the normal dispatch, so children and the intercept and touch
        // callbacks still run.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, ev});
        }
        AppLog.errorText("Iconscroll","onInterceptTouchEvent" + ev.getAction());
        switch (ev.getAction()) {

            // Down is never intercepted (it breaks to return false), letting children receive the
            // gesture.
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();

                float distance = Math.abs(x1 - x2);
                // Takes over the gesture once the finger is more than 50 px horizontally from the
                // down point; down at 100 and move at 160 gives 60. Vertical distance is ignored
                // here.
                return distance > 50;

            default:
                return false;

        }

        return false;
    }

    private boolean forbidScroll;
    OnScrollListener listener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, event});
        }

        // Fed before the forbidScroll check, so flings are recorded even while scrolling is
        // forbidden. With forbidScroll set, the method returns before hasMoved can be set, so the
        // up in dispatchTouchEvent will not page.
        mGestureDetector.onTouchEvent(event);
        //当禁止滑动的时候
        if (forbidScroll) return super.onTouchEvent(event);
        AppLog.errorText("Iconscroll","onTouchEvent" + event.getAction());
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                preX = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                x2 = event.getX();
                y2 = event.getY();

                // Any nonzero offset from the down point counts as moved; there is no slop
                // threshold.
                if (Math.abs(x1 - x2) > 0 || Math.abs(y1 - y2) > 0) {
                    hasMoved = true;
                }

                preX = event.getRawX();

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;

        }

        // Consuming every event keeps this view as the target for the rest of the gesture.
        return true;
    }




    /**
     * disX true means the finger ended to the right of where it started. From page 1 it moves to
     * mMaxTranslationX and page 0; without it, from page 0 it moves to mMinTranslationX and page
     * 1. A drag toward the page already shown does nothing.
     */
    public void onBottomSheetDragged(boolean disX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, disX});
            return;
        }
        // Ignores drags while a page animation is still running.
        if (mAnimX.isRunning()) return;
        //根据拖动方向和当前页切换
        if(disX&& curPageIndex==1){
            smoothTranslationX(mMaxTranslationX);
            curPageIndex = 0;
        }else if(!disX&& curPageIndex==0){
            smoothTranslationX(mMinTranslationX);
            curPageIndex = 1;
        }
    }
    private boolean hasMoved;

    /**
     * Adds dy modulo 200 to the current offset, so dy 450 shifts by 50 and -450 by -50 (Java keeps
     * the sign). It then clamps and, in two-row mode, resizes to match.
     */
    private void onBottomSheetDragging(float dy) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, dy});
            return;
        }
        if (mAnimX.isRunning()) return;
        AppLog.errorText("Iconscroll","offset" +dy);
        setLimitTranslationX(dy%200+this.getTranslationX());

        if (isTwoRow) changeHeight();
    }

    /**
     * Targets translation 0 rather than a configured bound and forces the page index to 0; the
     * listener fires only if 0 equals one of the bounds.
     */
    public void reset(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }

        smoothTranslationX(0);
        curPageIndex = 0;

    }

    public void smoothTranslationX(float destX) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, destX});
            return;
        }
        AppLog.errorText("Iconscroll", "smoothTranslationX" + destX);
        // Starts from the current offset, so an interrupted drag animates only the remaining
        // distance.
        mAnimX.setFloatValues(this.getTranslationX(), destX);
        mAnimX.setDuration(200);
        mAnimX.start();
        if (isTwoRow) {
            // Page 1 (min translation) is the tall state: heading there grows to mMaxHeight, and
            // any other target shrinks to mMinHeight.
            mAnimH.setIntValues(this.getHeight(), destX == mMinTranslationX ? mMaxHeight : mMinHeight);
            mAnimH.setDuration(200);
            mAnimH.start();
        }
        // listener is dereferenced whenever destX matches a bound, so setListener must run before
        // paging or reset reaches one. min is checked first, so equal bounds report only
        // onRightScroll.
        if (destX == mMinTranslationX) {
            listener.onRightScroll();
        } else if(destX == mMaxTranslationX){
            listener.onLeftScroll();
        }
    }


    public void setLimitTranslationX(float translationX) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, translationX});
            return;
        }
        AppLog.errorText("Iconscroll","setLimitTranslationX" + translationX);
        // Clamps into [min, max]; with bounds -600..0, an input of 50 becomes 0 and -700 becomes
        // -600. If min exceeds max, the result is always min.
        translationX = Math.max(mMinTranslationX, Math.min(translationX, mMaxTranslationX));
        AppLog.errorText("Iconscroll","setLimitTranslationXX" + translationX);
        this.setTranslationX(translationX);
    }




    /**
     * Sets both bounds from ints and returns this so calls can be chained.
     */
    public IconScrollView config(int minTranslationX, int maxTranslationX) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (IconScrollView) surgeon.surgeon$dispatch("5", new Object[]{this, minTranslationX, maxTranslationX});
        }

        mMinTranslationX = minTranslationX;
        mMaxTranslationX = maxTranslationX;

        return this;
    }


    /**
     * Switches the height animation and drag resizing on or off; it does not resize immediately.
     */
    public void setTwoRow(boolean twoRow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, twoRow});
            return;
        }
        isTwoRow = twoRow;
    }

    public void setMaxTranslationX(float maxTranslationX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, maxTranslationX});
            return;
        }
        mMaxTranslationX = maxTranslationX;
    }

    public void setMinTranslationX(float minTranslationX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, minTranslationX});
            return;
        }
        mMinTranslationX = minTranslationX;
    }

    public void setMinHeight(int minHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, minHeight});
            return;
        }
        mMinHeight = minHeight;
    }

    public void setMaxHeight(int maxHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, maxHeight});
            return;
        }
        mMaxHeight = maxHeight;
    }


    /**
     * Target of mAnimH's "height" property; it writes the layout params directly and needs them to
     * be non-null.
     */
    public void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, height});
            return;
        }

        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = height;
        this.setLayoutParams(params);
    }

    /**
     * Forbidding scroll stops onTouchEvent from tracking moves, which in turn prevents paging on
     * release.
     */
    public void setForbidScroll(boolean forbidScroll) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, forbidScroll});
            return;
        }
        this.forbidScroll = forbidScroll;
    }

    public void setListener(OnScrollListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }


    public OnScrollListener getListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (OnScrollListener) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return listener;
    }
}
