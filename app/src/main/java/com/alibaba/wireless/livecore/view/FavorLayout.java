/*
 * Draws floating "like" icons. Each addFavor(boolean) call makes a FavorObject and starts an
 * animator set on it. The set fades and grows the object in over 200 ms while moving it along a
 * BezierEvaluator path from near the bottom of the view to the top, and onDraw paints every live
 * object at its current position, scale and alpha. mFavorObjects is the shared state: addFavor
 * appends to it, AnimEndListener removes each object when its animation ends, and clearFavor,
 * destroy and detach empty it. A WeakHandler runs a repeating fake loop that queues two favors
 * every 700 ms; startFakeFavor starts it, as does the window becoming visible while showFakeFavor
 * is set, and stopFakeFavor or a hidden window stops it. Start positions come from the size cached
 * in onMeasure, so favors should be added after the view is measured.
 */
package com.alibaba.wireless.livecore.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.util.BezierEvaluator;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 直播间点赞效果
 */
public class FavorLayout extends View implements IHandler {

    /**
     * Cap on objects animating at once. addFavor(boolean) drops any request while the list holds
     * this many, so a burst cannot grow the list or the per-frame draw loop without bound.
     */
    private static final int MAX_COUNT = 50; // 最大点赞

    /**
     * Base icon size in pixels, converted from 30dp in the constructor. onDraw multiplies it by
     * each object's scale and by mScaleFactor, and getAnimator uses the width to place the start
     * column.
     */
    private int mDrawableHeight;

    private int mDrawableWidth;

    /**
     * Icons handed out in turn by mCurrentIndex. Every plain favor that picks a given icon shares
     * the same Drawable instance. This works because onDraw sets alpha and bounds right before
     * drawing each object.
     */
    private List<Drawable> mDrawables;

    private Random random = new Random();

    private Interpolator line, acc, dce, accdec;

    private Interpolator[] interpolators;

    /**
     * Measured size, cached in onMeasure. It stays 0 until the first measure pass, and getAnimator
     * and getBezierValueAnimator read it to place start and end points.
     */
    private int mHeight;
    private int mWidth;

    private int mCurrentIndex = 0; // 当前要展示的动画index

    private static final int FAVOR_DURATION = 3000; // 动画时长
    /**
     * Length in ms of the rising path, and also the span over which addFavor(int) spreads a batch.
     * setFavorDuration affects only animators and batches created afterwards.
     */
    private int mFavorDuration = FAVOR_DURATION;

    /**
     * Extra multiplier on every icon's drawn size, applied in onDraw on top of the animated scale.
     */
    private double mScaleFactor = 1; // 点赞缩放比例

    /**
     * Message codes on mHandler: ADD_FAVOR adds one plain favor, and SHOW_FAKE_FAVOR runs one tick
     * of the fake loop.
     */
    private static final int ADD_FAVOR = 321;

    private static final int SHOW_FAKE_FAVOR = 123;

    /**
     * Created lazily by startFakeFavorInner or addFavor(int). stopFakeFavor and clearFavor remove
     * all its pending messages, which cancels both the fake loop and any queued batch favors not
     * yet shown.
     */
    private WeakHandler mHandler = null; // 用于假点赞相关操作

    /**
     * Whether the fake loop resumes when the window becomes visible again. stopFakeFavor leaves it
     * set; only destroy or setShowFakeFavor(false) clears it.
     */
    private boolean showFakeFavor = false;

    private long mLastTimeMillis = 0;

    private ArrayList<FavorObject> mFavorObjects; // 点赞动画元素集合


    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDrawableHeight = DensityUtil.dip2px(getContext(), 30f);
        mDrawableWidth = DensityUtil.dip2px(getContext(), 30f);
        line = new LinearInterpolator();
        acc = new AccelerateInterpolator();
        dce = new DecelerateInterpolator();
        accdec = new AccelerateDecelerateInterpolator();
        init();
    }

    /**
     * 打开假点赞效果
     */
    public void startFakeFavor() {
        startFakeFavorInner();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_FAKE_FAVOR: {
                // Only a message tagged with this handler's string keeps the loop alive. Each tick
                // queues two favors through addFavor(int), at 0 and 1500 ms with the default 3000
                // ms duration, then reposts itself 700 ms later.
                if (msg.obj.equals(mHandler.toString())) {
                    addFavor(2);
                    Message message = mHandler.obtainMessage();
                    message.what = SHOW_FAKE_FAVOR;
                    message.obj = mHandler.toString();
                    mHandler.sendMessageDelayed(message, 700);
                }
                break;
            }
            case ADD_FAVOR: {
                // One favor from a batch queued by addFavor(int), drawn without the highlight
                // background.
                addFavor(false);
            }
        }
    }

    private void startFakeFavorInner() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null); // 先移除所有消息, 保证只有一个消息源
        Message message = mHandler.obtainMessage();
        message.what = SHOW_FAKE_FAVOR;
        // handleMessage checks this tag; a SHOW_FAKE_FAVOR message without it is ignored and the
        // loop ends.
        message.obj = mHandler.toString();
        mHandler.sendMessage(message);
        // Set so that the loop restarts after the window is hidden and shown again.
        showFakeFavor = true;
    }

    public void setFavorDuration(int duration) {
        mFavorDuration = duration;
    }

    public void setScaleFactor(double scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void setShowFakeFavor(boolean fakeFavor) {
        // Only records the flag and starts or stops nothing now. It takes effect on the next
        // window visibility change to VISIBLE.
        showFakeFavor = fakeFavor;
    }

    /**
     * 关闭假点赞效果
     */
    public void stopFakeFavor() {
        // Animators already running keep moving and redrawing. Only favors that are still queued
        // as messages are dropped.
        if (mHandler != null) {
            /**
             * 移除所有消息
             */
            mHandler.removeCallbacksAndMessages(null);
        }
        invalidate();
    }

    public List<Drawable> getDrawables() {
        return mDrawables;
    }

    /**
     * 设置自定义的点赞Drawable, 展示规则为依次展示
     */
    public void setDrawables(List<Drawable> drawables) {
        // A null or empty list is ignored, keeping the current icons. The list is kept by
        // reference and mCurrentIndex is not reset; if the index is past the new size, it wraps to
        // 0 on the next addFavor.
        if (drawables != null && drawables.size() > 0) {
            this.mDrawables = drawables;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window drops pending messages but leaves showFakeFavor set, so showing it
        // again restarts the loop with a fresh SHOW_FAKE_FAVOR.
        if (visibility == View.VISIBLE && showFakeFavor) {
            startFakeFavor();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopFakeFavor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFavorObjects != null) {
            // Drops every object so nothing is drawn after reattach. Their animators are not
            // cancelled, and when each one ends, removeFavor finds nothing to remove.
            mFavorObjects.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFavorObjects != null && mFavorObjects.size() > 0) {
            for (int i = 0; i < mFavorObjects.size(); i++) {
                // Alpha in 0..1 is mapped to 0..255; for example, 0.5 gives 127.
                mFavorObjects.get(i).getDrawable()
                        .setAlpha((int) (mFavorObjects.get(i).getAlpha() * 255));

                // Bounds are centred on (x, y) with a half size of base × scale × mScaleFactor /
                // 2. For example, a 90 px icon at scale 1 and factor 1 with x 500 spans 455 to
                // 545. Bounds are set per object because several objects can share one Drawable.
                mFavorObjects
                        .get(i)
                        .getDrawable()
                        .setBounds(
                                (int) (mFavorObjects.get(i).getX() - mDrawableWidth
                                        * mFavorObjects.get(i).getScaleX() * mScaleFactor / 2.0),
                                (int) (mFavorObjects.get(i).getY() - mDrawableHeight
                                        * mFavorObjects.get(i).getScaleY() * mScaleFactor / 2.0),
                                (int) (mFavorObjects.get(i).getX() + mDrawableWidth
                                        * mFavorObjects.get(i).getScaleX() * mScaleFactor / 2.0),
                                (int) (mFavorObjects.get(i).getY() + mDrawableHeight
                                        * mFavorObjects.get(i).getScaleY() * mScaleFactor / 2.0));
                mFavorObjects.get(i).getDrawable().draw(canvas);
            }
        }
    }

    /**
     * 添加默认的点赞图片drawable
     */
    private void init() {
        // Eight built-in icons, which setDrawables can replace later.
        mDrawables = new ArrayList<>();
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_1));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_2));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_3));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_4));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_5));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_6));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_7));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_8));

        interpolators = new Interpolator[4];
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dce;
        interpolators[3] = accdec;
        // Must exist before any addFavor call, which reads it without a null check.
        mFavorObjects = new ArrayList<>();
    }

    public void addFavor(boolean isMyFavor) {
        // At MAX_COUNT the request is dropped, not queued.
        if (mFavorObjects.size() >= MAX_COUNT) {
            return;
        }
        // Round robin: after the last icon the index wraps to 0, so with 8 icons the ninth favor
        // uses icon 0 again.
        if (mCurrentIndex >= mDrawables.size()) {
            mCurrentIndex = 0;
        }
        // Still out of range only when the list is empty (0 >= 0), so an emptied list makes
        // addFavor return without adding instead of throwing.
        if (mCurrentIndex < 0 || mCurrentIndex >= mDrawables.size()) {
            return;
        }

        FavorObject favorObject = new FavorObject();
        // The caller's own favor gets a new LayerDrawable, with a dark oval behind the icon and a
        // starting scale of 1.2.
        if (isMyFavor) {
            favorObject.setDrawable(createLayerDrawable(mDrawables.get(mCurrentIndex)));
            favorObject.setScaleX(1.2f);
            favorObject.setScaleY(1.2f);
        } else {
            favorObject.setDrawable(mDrawables.get(mCurrentIndex));
        }
        mCurrentIndex++;

        // Added before the animator starts, so the first update frame finds the object in the list
        // that onDraw walks.
        mFavorObjects.add(favorObject);
        Animator mAnimator = getAnimator(favorObject);

        // Removes the object from the list when the whole set ends.
        mAnimator.addListener(new AnimEndListener(this, favorObject));
        mAnimator.start();
        invalidate();
    }

    private LayerDrawable createLayerDrawable(Drawable d) {
        // Oval sized to the icon's intrinsic size and filled with half-transparent black.
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.setIntrinsicHeight(d.getIntrinsicHeight());
        background.setIntrinsicWidth(d.getIntrinsicWidth());
        background.getPaint().setColor(Color.parseColor("#80000000"));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                background, d
        });
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Inset the icon layer by 8 px on every side so a ring of the oval shows around it.
        layerDrawable.setLayerInset(1, 8, 8, 8, 8);
        return layerDrawable;
    }

    public void addFavor(int count) {
        if (count > 0) {
            // Integer division spreads the messages evenly over one duration: count 4 with 3000 ms
            // gives delays of 0, 750, 1500 and 2250 ms. A count of 0 or less does nothing.
            int interval = mFavorDuration / count;
            for (int i = 0; i < count; i++) {
                if (mHandler == null) {
                    mHandler = new WeakHandler(this);
                }
                mHandler.sendEmptyMessageDelayed(ADD_FAVOR, i * interval);
            }
        }
    }

    /**
     * Cancels queued favors and any fake loop, then empties the list. No redraw is requested here;
     * running animators' updates redraw the now empty view.
     */
    public void clearFavor() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mFavorObjects != null) {
            mFavorObjects.clear();
        }
    }

    public void removeFavor(FavorObject favorObject) {
        if (mFavorObjects != null) {
            // Called by AnimEndListener. Removing an object that is not in the list does nothing.
            mFavorObjects.remove(favorObject);
        }
    }

    private Animator getAnimator(FavorObject target) {
        // Start column is the right edge minus one icon width, plus a jitter of up to a quarter
        // icon width either way. For example, mWidth 1080 and a 90 px icon give w 45 and an offset
        // of −22..22, so startX lies in 968..1012.
        int w = mDrawableWidth / 2;
        int startX = mWidth + (random.nextInt(w) - w / 2) - mDrawableWidth;

        AnimatorSet inAnim = getEnterAnimtor(target, startX);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target, startX);
        AnimatorSet set = new AnimatorSet();
        // Both parts run at once. The interpolator set on the AnimatorSet is passed to its
        // children, so the path and BezierListener's fraction-based fade both ease in and out.
        set.playTogether(inAnim, bezierValueAnimator);
        set.setInterpolator(accdec);
        set.setTarget(target);
        return set;
    }

    /**
     * For x, the range is (measuredWidth − paddingRight + paddingLeft) / widthFactor, raised to at
     * least 1 so nextInt never gets 0, and the offset is measuredWidth / heightFactor; y uses
     * heights the same way. With factors 2 and 3 on an unpadded 1080 × 1200 view, x falls in
     * 360..899 and y in 400..999.
     */
    private PointF getBreakPointF(int widthFactor, int heightFactor) {
        Random random = new Random();
        PointF pointF = new PointF();
        pointF.x = random.nextInt(((getMeasuredWidth() - getPaddingRight() + getPaddingLeft())
                / widthFactor) > 0 ? ((getMeasuredWidth() - getPaddingRight() + getPaddingLeft())
                / widthFactor) : 1) + getMeasuredWidth() / heightFactor;
        pointF.y = random
                .nextInt(
                        ((getMeasuredHeight() - getPaddingBottom() + getPaddingTop())
                                / widthFactor) > 0
                                ? ((getMeasuredHeight() - getPaddingBottom() + getPaddingTop())
                                / widthFactor) : 1)
                + (getMeasuredHeight() / heightFactor);
        return pointF;
    }

    private AnimatorSet getEnterAnimtor(final FavorObject target, int startX) {
        // ObjectAnimator resolves these property names to FavorObject's setAlpha, setScaleX and
        // setScaleY by name, so renaming those setters breaks the animation.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(200);
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    private ValueAnimator getBezierValueAnimator(FavorObject target, int x) {
        // Start 20 px above the bottom and end at the top, both in column x.
        PointF startP = getPointF(x, mHeight - 20);
        PointF endP = getPointF(x, 0);
        // 初始化贝塞尔计算器, 以随机的控制点生成路径
        BezierEvaluator evaluator = new BezierEvaluator(getBreakPointF(2, 3));
        // 生成动画
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, startP, endP);
        animator.addUpdateListener(new BezierListener(target, this));
        animator.setTarget(target);
        // Path length follows mFavorDuration as it is at creation time.
        animator.setDuration(mFavorDuration);
        return animator;
    }

    /**
     * 停止定时器, 清除所有数据
     */
    public void destroy() {
        // Also clears showFakeFavor, so a later window visibility change does not restart the fake
        // loop.
        stopFakeFavor();
        if (mFavorObjects != null) {
            mFavorObjects.clear();
        }
        showFakeFavor = false;
    }

    private PointF getPointF(int x, int y) {
        PointF pointF = new PointF();
        pointF.x = x;
        pointF.y = y;
        return pointF;
    }

    /**
     * Holds the view weakly, so a running animator does not keep a detached view alive; the
     * FavorObject itself is held strongly.
     */
    private static class AnimEndListener extends AnimatorListenerAdapter {

        private WeakReference<FavorLayout> mFavorLayout;
        private FavorObject target;

        public AnimEndListener(FavorLayout favorLayout, FavorObject favorObject) {
            mFavorLayout = new WeakReference<FavorLayout>(favorLayout);
            target = favorObject;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            FavorLayout favorLayout = mFavorLayout.get();
            if (favorLayout != null) {
                favorLayout.removeFavor(target);
            }
        }
    }

    /**
     * On each frame, copies the evaluated point into the object, sets alpha from the animated
     * fraction, and requests a redraw if the view still exists.
     */
    private static class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private FavorObject target;
        private WeakReference<FavorLayout> mWeakRef;

        public BezierListener(FavorObject target, FavorLayout favorLayout) {
            this.target = target;
            mWeakRef = new WeakReference<>(favorLayout);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // 这里顺便做个透明度动画
            target.setAlpha(1 - animation.getAnimatedFraction());

            FavorLayout favorLayout = mWeakRef.get();
            if (favorLayout != null) {
                favorLayout.invalidate();
            }

        }
    }

    /**
     * Plain state of one flying icon, written by the animators and read by onDraw. All floats
     * start at 0, so a new object is drawn fully transparent until its first animator frame.
     */
    public static class FavorObject {

        private float alpha;

        private float scaleY;

        private float scaleX;

        private float x;

        private float y;

        private Drawable drawable;

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

}
