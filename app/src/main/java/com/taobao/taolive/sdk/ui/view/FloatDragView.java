/*
 * A FrameLayout that the user can drag around the screen and that slides to the nearer horizontal
 * edge when released. The constructor reads size, margin, gravity and drag attributes from XML,
 * and getParams turns them into layout params for add. onTouchEvent consumes every touch: it
 * tracks the down point, moves the view by per-event deltas once the finger passes a distance
 * threshold, and calls absorbToEdge on release. Because of this, the stored click listener is
 * called from onTouchEvent rather than by the framework, and isAttached stops a running slide once
 * the view leaves its window.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class FloatDragView extends FrameLayout {
    /**
     * Set to 9dp; used as the default for all four XML margins and as the gap left at the edge
     * after a slide.
     */
    protected final int margin;
    // Gravity.TOP | Gravity.END
    protected int gravity = 8388661;
    protected boolean isDrag = false;
    private ValueAnimator mSlideAnimator;
    /**
     * 80dp; updateViewPosition keeps the top of the view at least this far above the bottom of the
     * screen.
     */
    protected final int drawableWidth = DensityUtil.dip2px(getContext(), 80);
    private boolean isAttached = false;//是否已经添加到windows上
    protected boolean dragEnabled;
    protected int mWidth;
    protected int mHeight;
    protected int marginRight;
    protected int marginLeft;
    protected int marginTop;
    protected int marginBottom;
    /**
     * Down point of the current gesture; used for the drag threshold and the click test.
     */
    protected float mStartX;
    protected float mStartY;
    /**
     * Last touch point already applied, so each move shifts the view only by the new delta.
     */
    protected float mTouchX;
    protected float mTouchY;
    /**
     * Raw screen coordinates of the current event, with y shifted up by the status bar height.
     */
    protected float x;
    protected float y;
    /**
     * Square of 9dp, compared with squared distance to avoid a square root; at density 2 this is
     * 18px, so 324, and a move of (10,15) gives 325 and counts as a drag.
     */
    protected final double interval;
    protected final int screenWidth;
    protected final int screenHeight;
    protected View.OnClickListener mClickListener;

    public FloatDragView(Context context) {
        this(context, null);
    }

    public FloatDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.margin = DensityUtil.dip2px(getContext(), 9);
        initAttributes(attrs);
        this.interval = Math.pow(DensityUtil.dip2px(getContext(), 9), 2.0d);
        this.screenWidth = AndroidUtils.getScreenWidth(getContext());
        this.screenHeight = AndroidUtils.getScreenHeight(getContext());
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloatDragView);
        try {
            // -2 is WRAP_CONTENT when no width or height is given.
            this.mWidth = typedArray.getLayoutDimension(R.styleable.FloatDragView_android_layout_width, -2);
            this.mHeight = typedArray.getLayoutDimension(R.styleable.FloatDragView_android_layout_height, -2);
            this.marginRight = typedArray.getDimensionPixelSize(R.styleable.FloatDragView_android_layout_marginRight, this.margin);
            this.marginLeft = typedArray.getDimensionPixelSize(R.styleable.FloatDragView_android_layout_marginLeft, this.margin);
            this.marginTop = typedArray.getDimensionPixelSize(R.styleable.FloatDragView_android_layout_marginTop, this.margin);
            this.marginBottom = typedArray.getDimensionPixelSize(R.styleable.FloatDragView_android_layout_marginBottom, this.margin);
            this.gravity = typedArray.getInt(R.styleable.FloatDragView_android_gravity, this.gravity);
            this.dragEnabled = typedArray.getBoolean(R.styleable.FloatDragView_dragEnabled, true);
        } finally {
            typedArray.recycle();
        }
    }

    public void setDragEnabled(boolean value) {
        this.dragEnabled = value;
    }

    public boolean getDragEnabled() {
        return this.dragEnabled;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }

    public FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.mWidth, this.mHeight);
        lp.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        lp.gravity = this.gravity;
        return lp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, every ACTION_UP fires a click, wherever the finger was lifted.
        if (!this.dragEnabled) {
            if (event.getAction() == MotionEvent.ACTION_UP && this.mClickListener != null) {
                this.mClickListener.onClick(this);
            }
            return true;
        }
        Rect rect = new Rect();
        // The top of the visible frame is taken as the status bar height, so y matches a parent
        // laid out below it.
        getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        this.x = event.getRawX();
        this.y = event.getRawY() - statusBarHeight;
        int action = event.getAction();
        // 0 is down, 1 is up, 2 is move; any other action, such as cancel, only clears isDrag.
        if (action != 0) {
            boolean z = true;
            if (action != 1) {
                if (action != 2) {
                    this.isDrag = false;
                } else if (this.isDrag) {
                    updateViewPosition();
                } else {
                    // Once the squared distance from the down point passes interval, isDrag stays
                    // true until up or another action, and later moves go straight to
                    // updateViewPosition.
                    if (Math.pow((double) (this.mStartX - this.x), 2.0d) + Math.pow((double) (this.mStartY - this.y), 2.0d) <= this.interval) {
                        z = false;
                    }
                    this.isDrag = z;
                }
            } else {
                if (this.isDrag) {
                    updateViewPosition();
                    absorbToEdge();
                } else if (Math.abs(this.x - this.mStartX) <= ((float) getWidth()) && Math.abs(this.y - this.mStartY) <= ((float) getHeight()) && this.mClickListener != null) {
                    this.mClickListener.onClick(this);
                }
                this.isDrag = false;
            }
        } else {
            // Stops a slide from a previous release so it does not fight the new drag.
            if (this.mSlideAnimator != null) {
                this.mSlideAnimator.cancel();
            }
            this.mTouchX = this.x;
            this.mTouchY = this.y;
            this.mStartX = this.x;
            this.mStartY = this.y;
        }
        return true;
    }

    protected void updateViewPosition() {
        float newY = getY() + (this.y - this.mTouchY);
        // New y is held between 160dp from the top and screenHeight minus 80dp; at density 2 on a
        // 2000px screen that is 320 to 1840.
        float clampedY = newY > ((float) (this.screenHeight - this.drawableWidth)) ? (float) (this.screenHeight - this.drawableWidth) : newY < ((float) DensityUtil.dip2px(getContext(), 160)) ? (float) DensityUtil.dip2px(getContext(), 160) : newY;
        float finalY = clampedY < 0.0f ? 0.0f : clampedY;
        // x is not clamped here; absorbToEdge pulls the view back horizontally on release.
        setX(getX() + (this.x - this.mTouchX));
        setY(finalY);
        this.mTouchX = this.x;
        this.mTouchY = this.y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        this.isAttached = false;
        super.onDetachedFromWindow();
    }

    public boolean isAttached() {
        // Requires both the attach flag and a parent, so a view removed from its parent but not
        // yet detached also reads as detached.
        return this.isAttached && getParent() != null;
    }

    public void absorbToEdge() {
        float width = (float) getWidth();
        float halfWidth = width / 2.0f;
        // If the view's center is left of the screen middle, it slides over 500ms, slowing down,
        // to margin.
        if (getX() + halfWidth < this.screenWidth / 2.0f) {
            final ValueAnimator animator = ValueAnimator.ofFloat(getX(), (float) this.margin);
            animator.setDuration(500L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // If the view is detached mid-slide, the animator is cancelled and x jumps to
                    // the end value.
                    if (FloatDragView.this.isAttached()) {
                        FloatDragView.this.setX(((Float) animation.getAnimatedValue()).floatValue());
                        return;
                    }
                    animator.cancel();
                    FloatDragView.this.setX(FloatDragView.this.margin + 0.0f);
                }
            });
            this.mSlideAnimator = animator;
            animator.start();
            return;
        }
        // Only views whose left edge is still on screen slide right; a view dragged fully past the
        // right edge gets no animation.
        if (getX() < this.screenWidth && getX() + halfWidth >= this.screenWidth / 2.0f) {
            // Target leaves margin pixels between the view's right edge and the screen edge.
            final ValueAnimator animator2 = ValueAnimator.ofFloat(getX(), (float) (this.screenWidth - getWidth() - this.margin));
            animator2.setDuration(500L);
            animator2.setInterpolator(new DecelerateInterpolator());
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (FloatDragView.this.isAttached()) {
                        FloatDragView.this.setX(((Float) animation.getAnimatedValue()).floatValue());
                        return;
                    }
                    animator2.cancel();
                    FloatDragView.this.setX(FloatDragView.this.screenWidth - FloatDragView.this.getWidth() - FloatDragView.this.margin);
                }
            });
            this.mSlideAnimator = animator2;
            animator2.start();
        }
    }

    public void add(ViewGroup parent) {
        if (parent != null) {
            // Uses the params built from XML attributes; bringToFront then draws the view above
            // its siblings.
            parent.addView(this, getParams());
            bringToFront();
        }
    }

    public void remove() {
        // Errors from removeView are caught and printed, so remove never throws.
        try {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
