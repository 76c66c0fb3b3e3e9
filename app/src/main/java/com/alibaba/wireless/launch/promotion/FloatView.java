/*
 * An 80dp image view laid over an activity's content that the user can tap or drag. onTouchEvent
 * tells a tap from a drag by a 20dp movement threshold, moves the view while dragging, and on
 * release animates it to the nearer side edge. Its jump URL, image and click behaviour come from a
 * FloatConfig keyed by a source string. The same string prefixes the preference keys that remove
 * saves x/y to and add restores from, so initFloatData must run before add.
 */
package com.alibaba.wireless.launch.promotion;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.launcher.biz.promotion.PromotionPreferences;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatView extends AlibabaImageView {
    /**
     * url and img hold the last values applied, so initFloatData rebinds only when a value
     * changes.
     */
    public String url;
    public String img;
    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";
    private int screenWidth;
    private int screenHeight;
    private float mStartX;
    private float mStartY;
    private boolean isDrag = false;
    private ValueAnimator mSlideAnimator;
    private float x;
    private float y;
    private float mTouchX;
    private float mTouchY;
    /**
     * Square of the 20dp drag threshold, compared with squared distances to avoid a square root.
     * If 20dp is 60px it is 3600.
     */
    private double interval;
    /**
     * Used as both width and height of the button and as its bound when clamping and snapping.
     */
    private int drawableWidth = DisplayUtil.dipToPixel(80);
    private View.OnClickListener mClickListener;
    /**
     * Keeps this value until initFloatData sets the real source.
     */
    private String source = "default";
    private boolean isAttache = false;
    private FloatConfig config;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public FloatView(Context context, FloatConfig config) {
        super(context);
        this.config = config;
        interval = Math.pow(DisplayUtil.dipToPixel(20), 2);
        screenWidth = DisplayUtil.getScreenWidth();
        screenHeight = DisplayUtil.getScreenHeight();
        setClickable(true);
        setMinimumWidth(drawableWidth);
        setMaxWidth(drawableWidth);
        setMinimumHeight(drawableWidth);
        setMaxHeight(drawableWidth);
    }

    /**
     * Stores the listener instead of handing it to View. super.onTouchEvent is never called, so
     * clicks fire only from the ACTION_UP branch below.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }

    public FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Works in raw screen coordinates, with y shifted by the top of the visible frame (the status
     * bar). Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        x = event.getRawX();
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running edge slide so the finger takes over from the current position.
                if (mSlideAnimator != null) {
                    mSlideAnimator.cancel();
                }
                mTouchX = x;
                mTouchY = y;
                mStartX = mTouchX;
                mStartY = mTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    updateViewPosition();
                } else {
                    // Once the distance passes the threshold the drag stays on until UP or cancel.
                    // For example, a move of 50px by 40px gives 2500 + 1600 = 4100 > 3600, which
                    // is a drag.
                    isDrag = Math.pow((mStartX - x), 2) + Math.pow((mStartY - y), 2) > interval;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    updateViewPosition();
                    absorbToEdge();
                } else {
                    // A tap counts only if the finger lifted within one view width and height of
                    // where it went down.
                    if (Math.abs(x - mStartX) <= getWidth() && Math.abs(y - mStartY) <= getHeight()) {
                        if (mClickListener != null) {
                            mClickListener.onClick(this);
                        }
                    }
                }
                isDrag = false;
                break;
            default:
                // Cancel and any other action reset the drag state without clicking.
                isDrag = false;
                break;
        }
        return true;
    }

    /**
     * Moves by the change since the last event. For example, getY 1000 with y 1500 and mTouchY
     * 1450 gives 1050. y is clamped to [0, screenHeight - drawableWidth]; x is not clamped, and
     * the edge snap settles it after release.
     */
    private void updateViewPosition() {
        float newY = getY() + y - mTouchY;
        if (newY > screenHeight - drawableWidth) {
            newY = screenHeight - drawableWidth;
        }
        if (newY < 0) {
            newY = 0;
        }
        this.setX(getX() + x - mTouchX);
        this.setY(newY);
        mTouchX = x;
        mTouchY = y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttache = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttache = false;
        super.onDetachedFromWindow();
    }

    /**
     * Both checks are needed: the flag tracks the window, and the parent check catches a view
     * already taken out of its group.
     */
    public boolean isAttached() {
        return isAttache && getParent() != null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void absorbToEdge() {

        // Compares the button's centre with the screen midline. For example, with a 1080px screen
        // and a 240px button, x = 400 gives a centre of 520 < 540 and slides to 0, while x = 500
        // gives 620 and slides to 840.
        if (getX() + drawableWidth / 2 < screenWidth / 2) {
            final ValueAnimator animator = ValueAnimator.ofFloat(getX(), 0);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // If the view is detached mid-slide, it jumps straight to the target edge and
                    // saves again. This overwrites the mid-slide position that remove saved.
                    if (FloatView.this.isAttached()) {
                        FloatView.this.setX((Float) valueAnimator.getAnimatedValue());
                    } else {
                        animator.cancel();
                        FloatView.this.setX(0);
                        savePosition();
                    }
                }
            });
            mSlideAnimator = animator;
            animator.start();

        } else if (getX() < screenWidth && getX() + drawableWidth / 2 >= screenWidth / 2) {
            final ValueAnimator animator = ValueAnimator.ofFloat(getX(), screenWidth - drawableWidth);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (FloatView.this.isAttached()) {
                        FloatView.this.setX((Float) valueAnimator.getAnimatedValue());
                    } else {
                        animator.cancel();
                        FloatView.this.setX(screenWidth - drawableWidth);
                        savePosition();
                    }
                }
            });
            mSlideAnimator = animator;
            animator.start();
        }
    }

    /**
     * Keys are the source plus the suffix, for example "default_float_btn" + "assistiveTouchX".
     * Coordinates are truncated to int.
     */
    public void savePosition() {
        PromotionPreferences.getInstance().setInt(source + FLOATBUTTON_X, (int)getX());
        PromotionPreferences.getInstance().setInt(source+  FLOATBUTTON_Y, (int)getY());
    }

    /**
     * When the penetrate container exists, the view is inserted at its index, so that container
     * stays drawn above the button. Otherwise the view is appended and brought to front, and an
     * activity without the content view gets it added to the window instead.
     */
    public void add(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);

        if (content != null) {
            View penetrate = content.findViewById(R.id.layermanager_penetrate_webview_container_id);
            if (penetrate != null) {
                content.addView(this, content.indexOfChild(penetrate), getParams());
            } else {
                content.addView(this, getParams());
                bringToFront();
            }
        } else {
            activity.getWindow().addContentView(this, getParams());
            bringToFront();
        }
        //默认初始容器在屏幕右侧
        setX(PromotionPreferences.getInstance().getInt(source + FLOATBUTTON_X, screenWidth - drawableWidth));
        // The default y is three quarters of the screen height using integer division. Both 2000
        // and 2001 give 1500.
        setY(PromotionPreferences.getInstance().getInt(source + FLOATBUTTON_Y, screenHeight / 4 * 3));
    }

    /**
     * Saves before detaching so the next add restores the same spot. Any failure is printed and
     * swallowed.
     */
    public void remove() {
        try {
            savePosition();
            ViewParent parent = this.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The source is recorded even when the promotion is not running; in that case the method
     * returns and keeps the previous url, image and listener. The click listener is installed only
     * when a non-empty jump URL differs from the last one, so until such a URL arrives, taps do
     * nothing.
     */
    public void initFloatData(final String floatSource) {
        source = floatSource;
        if (!config.isStart(floatSource)) {
            return;
        }
        String temp = config.getJumpUrl(floatSource);
        if (!TextUtils.isEmpty(temp) && !temp.equals(url)) {
            url = temp;
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    config.onClick(view, floatSource);
                }
            });
        }

        temp = config.getImgUrl(floatSource);
        if (!TextUtils.isEmpty(temp) && !temp.equals(img)) {
            img = temp;
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(this, temp);
        }
    }

    /**
     * Supplies, per source string, whether the promotion is running, its image and jump URLs, and
     * what a click does.
     */
    public interface FloatConfig {
        public boolean isStart(String floatSource);
        public String getImgUrl(String floatSource);
        public String getJumpUrl(String floatSource);
        public void onClick(View view, String floatSource);
    }
}
