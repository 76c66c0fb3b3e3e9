/*
 * Frame layout that lets a user pull one designated child down, then on release slides it fully
 * down or snaps it back to the top. The drag child and an optional shadow child are chosen by
 * resource ids in XML attributes. These are read in the constructor, then resolved and recycled
 * once inflation finishes, and only after that are the ViewDragHelper and its callback created.
 * Touch events are fed to the helper, the drag range follows this layout's height, and
 * smoothSlideTo together with computeScroll runs the settle animation.
 */
package com.alibaba.wireless.winport.uikit.drag;

import com.alibaba.wireless.mellerel.uikit.drag.WNDragHelperListener;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.winport.R;

/**
 * 自定义容器
 *
 */

public class WNDragLayout extends FrameLayout {

    // default drag limit
    private static final float DEFAULT_DRAG_LIMIT = 0.7f;
    // default sensitivity
    private static final float SENSITIVITY = 1.0f;

    /**
     * Kept from the constructor until onFinishInflate, where it is read for the child ids and then
     * recycled.
     */
    private TypedArray attributes;
    // drag view
    private View dragView;
    // shadow view
    private View shadowView;

    // drag helper callback
    private WNDragHelperCallback dragHelperCallback;
    private ViewDragHelper dragHelper;
    // is slidable, default true
    private boolean canSlide = true;
    // active pointer id, default -1
    private int activePointerId = -1;
    // vertical drag range, equals the layout height
    private float verticalDragRange;
    // drag limit
    private float dragLimit;

    // drag listener
    private WNDragHelperListener dragHelperListener;

    public WNDragLayout(Context context) {
        super(context);
    }

    public WNDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public WNDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Child lookup must wait until the children are inflated, and the helper is built only
            // after dragView is known, because the callback captures that view.
            mapDragChild(attributes);
            attributes.recycle();
            configDragViewHelper();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure child view
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        // The drag view is measured to exactly this layout's size minus padding, whatever its own
        // layout params say.
        if (dragView != null) {
            dragView.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drag range equals the full height, so sliding to it moves the drag view's top to the
        // layout's bottom edge.
        setVerticalDragRange(h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding disabled, every event passes on to the children.
        if (!isEnabled() || !canSlide()) return false;
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int pointerIndex = MotionEventCompat.getActionIndex(ev);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (activePointerId == -1)
                    return false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending a gesture here resets the helper and lets the children keep the up or
                // cancel event.
                dragHelper.cancel();
                return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            activePointerId = MotionEventCompat.getPointerId(ev, action);
        }

        if (activePointerId == -1)
            return false;

        dragHelper.processTouchEvent(ev);
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Continues a settle started by smoothSlideTo, posting another frame until the helper
        // reports it is done. This is skipped in the layout editor, where no helper is built.
        if (!isInEditMode() && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // parse : drag_limit
    private void initAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.drag_layout);
        // Falls back to 0.7 when drag_limit is not set.
        dragLimit = attributes.getFloat(R.styleable.drag_layout_drag_limit, DEFAULT_DRAG_LIMIT);
        this.attributes = attributes;
    }

    // DragViewHelper config
    private void configDragViewHelper() {
        this.dragHelperCallback = new WNDragHelperCallback(this);
        dragHelper = ViewDragHelper.create(this, SENSITIVITY, dragHelperCallback);
    }

    private void mapDragChild(TypedArray attributes) {
        int childCount = getChildCount();
        // Inflation fails with IllegalStateException when there are no children or no drag_view_id
        // attribute. The shadow view is optional and is looked up only for a positive id.
        if (childCount < 1) throw new IllegalStateException("DragLayout must contains drag child, at least");

        int dragViewId = attributes.getResourceId(R.styleable.drag_layout_drag_view_id, -1);

        if (dragViewId < 0) throw new IllegalStateException("DragLayout must contains drag child, at least");

        int shadowViewId = attributes.getResourceId(R.styleable.drag_layout_shadow_view_id, -1);

        dragView = findViewById(dragViewId);

        if (shadowViewId > 0)
            shadowView = findViewById(shadowViewId);
    }

    public boolean isDragViewAboveTheLimit() {

        int height = dragView.getHeight();

        // True when the view's top is past height * (1 - dragLimit). With height 1000 and limit
        // 0.7, top 400 gives 1100 > 1000 and counts as past the limit, while top 200 gives 900 and
        // does not.
        float offset = ViewCompat.getY(dragView) + height * dragLimit;

        return height < offset;
    }

    // slide drag view back to the top
    public void resetWnSignImage(boolean fromOnResume) {

        if (dragHelperListener != null) {
            dragHelperListener.resetWnSignImage(fromOnResume);
        }

        // The listener is told before the slide back to top 0 starts, whereas showWnSignVideo
        // starts its slide first and notifies afterwards.
        smoothSlideTo(dragView, 0, 0);
    }

    // resume drag view to the bottom, show video layout
    public void showWnSignVideo() {

        smoothSlideTo(dragView, 0, (int) getVerticalDragRange());

        if (dragHelperListener != null) {
            dragHelperListener.showWnSignVideo();
        }
    }

    private boolean smoothSlideTo(View slideView, int finalLeft, int finalTop) {
        // The helper returns true while motion remains, so a redraw is posted to reach
        // computeScroll on the next frame.
        if (dragHelper.smoothSlideViewTo(slideView, finalLeft, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }


    public View getDragView() {
        return dragView;
    }

    public View getShadowView() {
        return shadowView;
    }

    public float getVerticalDragRange() {
        return verticalDragRange;
    }

    private void setVerticalDragRange(float verticalDragRange) {
        this.verticalDragRange = verticalDragRange;
    }

    public boolean canSlide() {
        return canSlide;
    }

    public void setSlideEnabled(boolean enabled) {
        this.canSlide = enabled;
    }

    public void setDragLimit(float limit) {
        // Only values strictly between 0 and 1 are taken, and anything else leaves the current
        // limit unchanged.
        if (limit > 0 && limit < 1) {
            this.dragLimit = limit;
        }
    }

    public void setDragListener(WNDragHelperListener dragListener) {
        this.dragHelperListener = dragListener;
        // The callback exists only after inflation, so a listener set earlier is stored here but
        // never reaches the callback's position updates.
        if (dragHelperCallback != null)
            dragHelperCallback.setDragListener(dragListener);
    }

}
