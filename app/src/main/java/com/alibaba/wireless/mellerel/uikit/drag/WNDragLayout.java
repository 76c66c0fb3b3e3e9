/*
 * Lets a child view be dragged vertically inside a frame layout through ViewDragHelper. Once
 * inflation finishes, the drag and shadow children are found by the ids given in the layout's XML
 * attributes, and the helper and its callback are built at that point too. Touch events are then
 * fed to the helper, and computeScroll keeps a slide moving until it settles. The drag range
 * equals the layout height, so showWnSignVideo slides the drag view down by that height and
 * resetWnSignImage slides it back to the top, each notifying the listener when one is set. Every
 * method first asks InstrumentAPI whether its key is supported and, if so, hands the call to
 * $surgeonFlag and skips its own body.
 */
package com.alibaba.wireless.mellerel.uikit.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import androidx.customview.widget.ViewDragHelper;

public class WNDragLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    private static final float SENSITIVITY = 1.0f;
    /**
     * Used for dragLimit when the drag_limit attribute is absent; isDragViewAboveTheLimit treats
     * the limit as a fraction of the drag view's own height.
     */
    private static final float DEFAULT_DRAG_LIMIT = 0.7f;

    private ViewDragHelper dragHelper;

    /**
     * Set to the layout's height in onSizeChanged and used as the target top in showWnSignVideo.
     */
    private float verticalDragRange;
    private float dragLimit;

    /**
     * Held from the constructor until onFinishInflate, which reads the child ids from it and then
     * recycles it.
     */
    private TypedArray attributes;

    private View dragView;
    private View shadowView;

    private boolean canSlide = true;

    /**
     * Id of the pointer that began the current gesture, or -1; onTouchEvent drops events while it
     * is -1.
     */
    private int activePointerId = -1;

    private WNDragHelperListener   dragHelperListener;
    private WNDragHelperCallback dragHelperCallback;

    public WNDragLayout(Context context) {
        super(context);
    }

    public WNDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public WNDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void configDragViewHelper() {
        if (InstrumentAPI.support(this.$surgeonFlag, "8")) {
            this.$surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        this.dragHelperCallback = new WNDragHelperCallback(this);
        // The helper is created only here, so the touch and scroll methods rely on onFinishInflate
        // having run outside edit mode.
        this.dragHelper = ViewDragHelper.create(this, 1.0f, this.dragHelperCallback);
    }

    private void initAttributes(AttributeSet attrs) {
        if (InstrumentAPI.support(this.$surgeonFlag, "7")) {
            this.$surgeonFlag.surgeon$dispatch("7", new Object[]{this, attrs});
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.drag_layout);
        this.dragLimit = array.getFloat(R.styleable.drag_layout_drag_limit, DEFAULT_DRAG_LIMIT);

        //延迟处理，防止绑定的Id指向的View还未出现
        this.attributes = array;
    }

    private void mapDragChild(TypedArray array) {
        if (InstrumentAPI.support(this.$surgeonFlag, "9")) {
            this.$surgeonFlag.surgeon$dispatch("9", new Object[]{this, array});
            return;
        }
        // The same exception covers a layout with no children and a missing drag_view_id, so
        // inflation fails at once instead of dragging nothing.
        if (getChildCount() < 1) {
            throw new IllegalStateException("DragLayout must contains drag child, at least");
        }

        int dragViewId = array.getResourceId(R.styleable.drag_layout_drag_view_id, -1);
        if (dragViewId < 0) {
            throw new IllegalStateException("DragLayout must contains drag child, at least");
        }
        int shadowViewId = array.getResourceId(R.styleable.drag_layout_shadow_view_id, -1);

        this.dragView = findViewById(dragViewId);
        // The shadow view is optional; without shadow_view_id it stays null.
        if (shadowViewId > 0) {
            this.shadowView = findViewById(shadowViewId);
        }

    }

    private void setVerticalDragRange(float verticalDragRange) {
        if (InstrumentAPI.support(this.$surgeonFlag, "17")) {
            this.$surgeonFlag.surgeon$dispatch("17", new Object[]{this, Float.valueOf(verticalDragRange)});
            return;
        }
        this.verticalDragRange = verticalDragRange;
    }

    private boolean smoothSlideTo(View dragView, int left, int top) {
        if (InstrumentAPI.support(this.$surgeonFlag, "13")) {
            return ((Boolean) this.$surgeonFlag.surgeon$dispatch("13", new Object[]{this, dragView, Integer.valueOf(left), Integer.valueOf(top)})).booleanValue();
        }
        // smoothSlideViewTo returns false when no movement is needed, and then no frame is
        // requested; otherwise postInvalidateOnAnimation leads to computeScroll, which drives the
        // slide.
        if (!this.dragHelper.smoothSlideViewTo(dragView, left, top)) {
            return false;
        }
        postInvalidateOnAnimation();
        return true;
    }

    public boolean canSlide() {
        if (InstrumentAPI.support(this.$surgeonFlag, "18")) {
            return ((Boolean) this.$surgeonFlag.surgeon$dispatch("18", new Object[]{this})).booleanValue();
        }
        return this.canSlide;
    }

    @Override
    public void computeScroll() {
        if (InstrumentAPI.support(this.$surgeonFlag, "6")) {
            this.$surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // continueSettling moves the view one step and returns true while motion remains, so each
        // frame requests the next one. Edit mode is skipped because the helper is never built
        // there.
        if (!isInEditMode() && this.dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    public View getDragView() {
        if (InstrumentAPI.support(this.$surgeonFlag, "14")) {
            return (View) this.$surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return this.dragView;
    }

    public View getShadowView() {
        if (InstrumentAPI.support(this.$surgeonFlag, "15")) {
            return (View) this.$surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.shadowView;
    }

    public float getVerticalDragRange() {
        if (InstrumentAPI.support(this.$surgeonFlag, "16")) {
            return ((Float) this.$surgeonFlag.surgeon$dispatch("16", new Object[]{this})).floatValue();
        }
        return this.verticalDragRange;
    }

    public boolean isDragViewAboveTheLimit() {
        if (InstrumentAPI.support(this.$surgeonFlag, "10")) {
            return ((Boolean) this.$surgeonFlag.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        // Rearranged, this is true when the drag view's y exceeds (1 - dragLimit) of its height:
        // with height 1000 and the default 0.7, y 301 gives 1000 < 1001, true, while y 300 gives
        // 1000 < 1000, false.
        int childHeight = this.dragView.getHeight();
        return ((float) childHeight) < this.dragLimit * ((float) childHeight) + this.dragView.getY();
    }

    @Override 
    public void onFinishInflate() {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Children exist only after inflation, so the ids are resolved here; the TypedArray is
            // recycled right after and must not be read again.
            mapDragChild(this.attributes);
            this.attributes.recycle();
            configDragViewHelper();
        }
    }

    @Override 
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (InstrumentAPI.support(this.$surgeonFlag, "4")) {
            return ((Boolean) this.$surgeonFlag.surgeon$dispatch("4", new Object[]{this, ev})).booleanValue();
        }
        if (!isEnabled() || !canSlide()) {
            return false;
        }
        int action = ev.getActionMasked();
        // A new gesture records its pointer. Up or cancel abort any drag in progress and return
        // false so the children keep the event.
        if (action == MotionEvent.ACTION_DOWN) {
            this.activePointerId = ev.getPointerId(ev.getActionIndex());
            if (this.activePointerId == -1) {
                return false;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.dragHelper.cancel();
            return false;
        }
        return this.dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drag view is re-measured at exactly the inner size, whatever its own layout params
        // ask; e.g. a measured width of 1080 with 24 padding on each side gives 1032.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        View view = this.dragView;
        if (view != null) {
            view.measure(width, height);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (InstrumentAPI.support(this.$surgeonFlag, "3")) {
            this.$surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(oldWidth), Integer.valueOf(oldHeight)});
            return;
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The full height becomes the drag range, so showWnSignVideo moves the drag view down by
        // one layout height.
        setVerticalDragRange((float) height);
    }

    @Override 
    public boolean onTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support(this.$surgeonFlag, "5")) {
            return ((Boolean) this.$surgeonFlag.surgeon$dispatch("5", new Object[]{this, event})).booleanValue();
        }
        int action = event.getActionMasked();
        // getActionMasked already strips the pointer index, so this matches ACTION_DOWN (0), and
        // getPointerId(action) then reads pointer index 0.
        if ((action & 255) == 0) {
            this.activePointerId = event.getPointerId(action);
        }
        if (this.activePointerId == -1) {
            return false;
        }
        // Returning true keeps the rest of the gesture coming here.
        this.dragHelper.processTouchEvent(event);
        return true;
    }

    public void resetWnSignImage(boolean visibility) {
        if (InstrumentAPI.support(this.$surgeonFlag, "11")) {
            this.$surgeonFlag.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(visibility)});
            return;
        }
        if (this.dragHelperListener != null) {
            this.dragHelperListener.resetWnSignImage(visibility);
        }
        // The slide targets the layout's top-left corner at 0, 0, which ignores padding.
        smoothSlideTo(this.dragView, 0, 0);
    }

    public void setDragLimit(float limit) {
        if (InstrumentAPI.support(this.$surgeonFlag, "20")) {
            this.$surgeonFlag.surgeon$dispatch("20", new Object[]{this, Float.valueOf(limit)});
        } else if (limit > 0.0f && limit < 1.0f) {
            this.dragLimit = limit;
        }
    }

    public void setDragListener(WNDragHelperListener listener) {
        if (InstrumentAPI.support(this.$surgeonFlag, "21")) {
            this.$surgeonFlag.surgeon$dispatch("21", new Object[]{this, listener});
            return;
        }
        this.dragHelperListener = listener;
        // Before onFinishInflate the callback does not exist yet, so the listener is then stored
        // only on the layout.
        if (this.dragHelperCallback != null) {
            this.dragHelperCallback.setDragListener(this.dragHelperListener);
        }
    }

    public void setSlideEnabled(boolean enable) {
        if (InstrumentAPI.support(this.$surgeonFlag, "19")) {
            this.$surgeonFlag.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        // When false, onInterceptTouchEvent stops taking gestures away from the children.
        this.canSlide = enable;
    }

    public void showWnSignVideo() {
        if (InstrumentAPI.support(this.$surgeonFlag, "12")) {
            this.$surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The target top is the drag range, i.e. the height from the last size change; the
        // listener is told after the slide has been started.
        smoothSlideTo(this.dragView, 0, (int) getVerticalDragRange());
        if (this.dragHelperListener != null) {
            this.dragHelperListener.showWnSignVideo();
        }
    }
}
