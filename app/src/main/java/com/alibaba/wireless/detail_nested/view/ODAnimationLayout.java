/*
 * Plays the open and close transitions of a detail page over a parent FrameLayout. On open,
 * initAnimation reads a source bitmap and its on-screen rectangle from ViewDeliverUtil's static
 * state, places an ImageView there, and runs a 300 ms animator that enlarges the image to the full
 * screen while this layout grows from the same rectangle and fades in. On close, initBackAnimation
 * screenshots this layout and shrinks the copy back to that rectangle, then calls the finish
 * listener. setParentFrameLayout and setCurrentFragment must be called first, because both
 * animations add views to the parent and the open animation blocks and later resumes the
 * fragment's rendering. Paired flags make sure the activity's translucency is reverted at most
 * once per instance.
 */
package com.alibaba.wireless.detail_nested.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.AppAnimManager;
import com.alibaba.wireless.common.ViewDeliverUtil;
import com.alibaba.wireless.detail_nested.fragment.OfferDetailFragmentV2;
import com.alibaba.wireless.detail_nested.manager.ODAnimationManager;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * @description 过渡动画布局
 */
public class ODAnimationLayout extends FrameLayout {
    /**
     * Carries the source bitmap during the open animation; it is added to mParentFrameLayout, not
     * to this layout.
     */
    private ImageView mScaleImageView;
    /**
     * Carries a screenshot of this layout during the close animation.
     */
    private ImageView mBackScaleImageView;
    /**
     * Must be set before either animation starts, since both call addView on it.
     */
    private FrameLayout mParentFrameLayout;

    /**
     * Set once the root reaches full alpha during the open animation, so later frames skip the
     * alpha work and keep the image hidden.
     */
    private boolean mHasSetRootViewFullAlpha;
    private boolean mHasSetMaskViewFullAlpha;
    private boolean mIsDestroy;
    /**
     * Set after detaching; isDestroy reads it so callbacks stop touching views.
     */
    private boolean mDetachedFromWindow;
    /**
     * The two translucency flags together make the revert happen only after the activity was
     * marked translucent, and only once.
     */
    private boolean mHasConvertActivityFromTranslucent;
    private boolean mHasConvertActivityToTranslucent;

    private BackAnimationFinishListener finishListener;
    private Activity mActivity;
    private Bundle mActivityBundle;
    private OfferDetailFragmentV2 mCurrentFragment;
    /**
     * Once any open-animation frame throws, every later frame returns early and leaves the views
     * as they were last set; onAnimationEnd still forces the final state.
     */
    private boolean mHasCatchException;

    /**
     * Source rectangle copied from ViewDeliverUtil. The margins hold the same start coordinates as
     * floats for the animation math.
     */
    private int mImageViewWidth, mImageViewHeight;
    private int mImageViewStartX, mImageViewStartY;
    private float mImageViewLeftMargin, mImageViewTopMargin;

    /**
     * Read once at construction; the open animation scales the image to these dimensions.
     */
    private int mScreenWidth = DisplayUtil.getScreenWidth();
    private int mScreenHeight = DisplayUtil.getScreenHeight();

    private boolean hasShowAnim = false;
    final float MIN_ALPHA_PROCESS = 0.4f;           //全透明过渡拐点
    final float TRANSFER_ORIGIN_PROCESS = 0.7f;     //关闭详情过渡拐点
    final float SCALE_VIEW_START_PROGRESS_RATE = 0.3f; //放大过程中小视图开始相对时间
    /**
     * Both hold the last progress seen at or below MIN_ALPHA_PROCESS, and phase-two alpha is
     * measured from there. If no frame lands in phase one, they stay at -1, the first phase-two
     * frame computes a value above 1, and the root jumps to full alpha.
     */
    private float mRootLayoutRealStartPreProcess = -1; //rootview起始透明的时间
    private float mRootLayoutRealStartProcess = -1;    //maskview起始透明的时间
    private float FAST_PROCESS_SPEED = 1.8f;
    private float BACK_PROCESS_SPEED = 0.4f;
    /**
     * Makes the bitmap swap in the close animation happen once.
     */
    private boolean transferToOriginBitmap = false;


    public interface BackAnimationFinishListener {
        void finish();
    }

    public ODAnimationLayout(Context context) {
        super(context);
        init(context);
    }

    public ODAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ODAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setParentFrameLayout(FrameLayout frameLayout) {
        mParentFrameLayout = frameLayout;
    }

    public void setCurrentFragment(OfferDetailFragmentV2 fragment) {
        mCurrentFragment = fragment;
    }

    private void init(Context context) {
        // A context that is not an Activity makes this cast throw ClassCastException.
        mActivity = (Activity) context;
    }

    /**
     * 初始化动画
     */
    public boolean initAnimation() {
        //创建和添加视图失败
        if (!createScaleImageView()) {
            // Without a bitmap or a valid size, it falls back to the app's ordinary window
            // transition and reports false.
            degradeToOldTransition(mActivity);
            return false;
        }
        // Recorded so that tryConvertActivityFromTranslucent later reverts translucency; without
        // it, that call does nothing.
        mHasConvertActivityToTranslucent = true;
        startAnimation();
        return true;
    }

    public boolean checkAnimationValid(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // The coordinates are copied before the size check, so they are updated even when the
        // method returns false.
        mImageViewStartX = ViewDeliverUtil.viewStartX;
        mImageViewLeftMargin = ViewDeliverUtil.viewStartX;
        mImageViewTopMargin = ViewDeliverUtil.viewStartY;
        mImageViewStartY = ViewDeliverUtil.viewStartY;
        if (ViewDeliverUtil.viewWidth <= 0 || ViewDeliverUtil.viewHeight <= 0) {
            return false;
        }
        mImageViewHeight = ViewDeliverUtil.viewHeight;
        mImageViewWidth = ViewDeliverUtil.viewWidth;
        return true;
    }

    private boolean createScaleImageView() {
        Bitmap bitmap = ViewDeliverUtil.getSourceBitmap();
        if (!checkAnimationValid(bitmap)) {
            return false;
        }
        mScaleImageView = new ImageView(getContext());
        // Sized and placed at the source rectangle with top-left gravity, so the margins act as
        // absolute offsets inside the parent.
        LayoutParams lp = new LayoutParams(mImageViewWidth, mImageViewHeight);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = mImageViewStartX;
        lp.topMargin = mImageViewStartY;
        mParentFrameLayout.addView(mScaleImageView, lp);
        mScaleImageView.setImageBitmap(bitmap);
        return true;
    }

    public ODAnimationLayout initBackAnimation() {
        createBackImageView();
        startEndAnimation();
        return this;
    }

    /**
     * 关闭详情
     */
    private boolean createBackImageView() {
        // Captures what this layout currently shows, so the shrinking copy starts identical to the
        // page.
        Bitmap bitmap = ODAnimationManager.screenshotOnView(ODAnimationLayout.this);
        //插入到最上层
        mBackScaleImageView = new ImageView(getContext());
        mBackScaleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Reuses this layout's own params object so the copy covers exactly the same area.
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        mParentFrameLayout.addView(mBackScaleImageView, params);
        mBackScaleImageView.setImageBitmap(bitmap);
        return true;
    }

    private void startAnimation() {
        // Guards against starting the open animation twice.
        if (!hasShowAnim) {
            hasShowAnim = true;
            if (mScaleImageView == null) {
                degradeToOldTransition(mActivity);
                return;
            }

            // Rendering stays blocked until onAnimationEnd unblocks it.
            mCurrentFragment.setBlockRender(true);

            int paddingRight = mScreenWidth - mImageViewWidth;
            int paddingDown = mScreenHeight - mImageViewHeight;
            // Scale that makes the image fill the screen. For example, a 1080x2340 screen and a
            // 360x360 image give 3.0 across and 6.5 down.
            float scaleMainViewFromY = (float) mScreenHeight / (float) mImageViewHeight;
            float scaleMainViewFromX = (float) mScreenWidth / (float) mImageViewWidth;

            // A negative margin as the translation target moves the image's top-left corner to the
            // screen origin at progress 1.
            float translateMainViewFromX = -mImageViewLeftMargin;
            float translateMainViewFromY = -mImageViewTopMargin;

            // A top-left pivot makes scaling grow right and down from the translated corner, so
            // translation and scale combine into a simple rectangle interpolation.
            mScaleImageView.setPivotX(0f);
            mScaleImageView.setPivotY(0f);

            ValueAnimator translateAnimation = ValueAnimator.ofFloat(0f, 1.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            // The inverse ratio, 360/1080 = 0.333 in the example, shrinks this layout onto the
            // source rectangle.
            final float mainViewFromScaleX = (float) mImageViewWidth / (float) mScreenWidth;
            final float mainViewFromScaleY = (float) mImageViewHeight / (float) mScreenHeight;

            final float realMinAlphaProcess = MIN_ALPHA_PROCESS;

            // Before the first frame, this layout sits exactly over the source view's rectangle.
            setPivotX(0f);
            setPivotY(0f);
            setScaleX(mainViewFromScaleX);
            setScaleY(mainViewFromScaleY);
            setTranslationX(mImageViewLeftMargin);
            setTranslationY(mImageViewTopMargin);

            final float imageTargetTranslateX = translateMainViewFromX;
            final float imageTargetTranslateY = translateMainViewFromY;
            final float imageTargetScaleY = scaleMainViewFromY;
            final float imageTargetScaleX = scaleMainViewFromX;

            final float viewFromScaleX = mainViewFromScaleX;
            final float viewFromScaleY = mainViewFromScaleY;

            translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        if (isDestroy()) {
                            return;
                        }

                        if (mHasCatchException) {
                            return;
                        }

                        float process = (float) animation.getAnimatedValue();
                        float rootPorcess;
                        // Phase one, progress 0 to 0.4: only the image fades, from 1 down to 1 -
                        // 0.4*0.3 = 0.88.
                        if (process <= realMinAlphaProcess) {
                            //time line ------ mRootLayoutStartPreProcess-------mRootLayoutRealStartProcess
                            //这一个阶段不显示ROOT VIEW；
                            mRootLayoutRealStartPreProcess = process;
                            mRootLayoutRealStartProcess = mRootLayoutRealStartPreProcess;
                            //设置拉伸View的透明度
                            mScaleImageView.setAlpha(1f - process * SCALE_VIEW_START_PROGRESS_RATE);

                        } else {
                            if (!mHasSetRootViewFullAlpha) {
                                //阶段1：设置实际背景透明度：目标是： MIN_ALPHA_PROCESS------->1.0f
                                rootPorcess = (process - mRootLayoutRealStartProcess) * FAST_PROCESS_SPEED;
                                float maskPorcess = Math.min((process - mRootLayoutRealStartProcess) * FAST_PROCESS_SPEED * 1.5f, 1.0f);
                                // Past full progress, the layout is set opaque and the image is
                                // removed from view for good.
                                if (rootPorcess > 1.0f) {
                                    mHasSetRootViewFullAlpha = true;
                                    setAlpha(1f);
                                    mScaleImageView.setVisibility(View.GONE);
                                    mScaleImageView.setAlpha(0f);

                                } else {
                                    setAlpha(maskPorcess);
                                    mScaleImageView.setAlpha(1f - rootPorcess);
                                }
                            }
                        }

                        // The image moves and scales linearly with progress. At 0.5 in the
                        // example, its horizontal scale is 1 + 2.0*0.5 = 2.0.
                        mScaleImageView.setTranslationX(imageTargetTranslateX * process);
                        mScaleImageView.setTranslationY(imageTargetTranslateY * process);
                        mScaleImageView.setScaleX(1f + (imageTargetScaleX - 1f) * process);
                        mScaleImageView.setScaleY(1f + (imageTargetScaleY - 1f) * process);

                        // The layout interpolates from the image's rectangle back to its own full
                        // size and zero offset, so both views track the same rectangle. At 0.5,
                        // the horizontal scale is 0.333 + 0.667*0.5 = 0.667.
                        ODAnimationLayout.this.setScaleX(viewFromScaleX + (1 - viewFromScaleX) * process);
                        ODAnimationLayout.this.setScaleY(viewFromScaleY + (1 - viewFromScaleY) * process);
                        ODAnimationLayout.this.setTranslationX(mImageViewLeftMargin * (1 - process));
                        ODAnimationLayout.this.setTranslationY(mImageViewTopMargin * (1 - process));
                    } catch (Exception e) {
                        // The exception is swallowed; the flag freezes further frame updates.
                        mHasCatchException = true;
                    }
                }
            });

            translateAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After detaching, nothing is reset and the fragment's rendering stays
                    // blocked.
                    if (isDestroy()) {
                        return;
                    }
                    // Forces the final state no matter which frames ran, which also covers the
                    // case where frame updates froze after an exception.
                    setAlpha(1f);
                    setScaleX(1f);
                    setScaleY(1f);
                    setTranslationX(0f);
                    setTranslationY(0f);

                    mScaleImageView.setVisibility(View.GONE);

                    mCurrentFragment.setBlockRender(false);

                    // Replays detail data that arrived while rendering was blocked.
                    if (mCurrentFragment.getOfferDetailData() != null) {
                        mCurrentFragment.onUIDataArrive(mCurrentFragment.getOfferDetailData());
                    }

                    // 1100 ms later, translucency is reverted, unless the activity is going away
                    // or a close listener has been set, which leaves that to detach.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                                return;
                            }
                            if (finishListener != null) {
                                return;
                            }
                            tryConvertActivityFromTranslucent();
                        }
                    }, 1100);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled animation is treated as finished so the layout is not left
                    // half-scaled and rendering is not left blocked.
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            translateAnimation.start();
        }
    }

    private void startEndAnimation() {
        ValueAnimator translateAnimation = ValueAnimator.ofFloat(0f, 1.0f);
        translateAnimation.setDuration(300);

        mBackScaleImageView.setPivotX(0f);
        mBackScaleImageView.setPivotY(0f);

        // Uses the layout's current size rather than the screen size. With a width of 1080 and an
        // image width of 360, the copy shrinks from 1 to 0.333 while moving from 0 to the source
        // margin.
        final float mainViewFromScaleX = (float) mImageViewWidth / (float) this.getWidth();
        final float mainViewFromScaleY = (float) mImageViewHeight / (float) this.getHeight();

        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float process = (float) animation.getAnimatedValue();
                // From 70% progress on, the screenshot is replaced once by the source bitmap, so
                // the last frames show the original thumbnail.
                if (process >= TRANSFER_ORIGIN_PROCESS) {
                    if (!transferToOriginBitmap) {
                        transferToOriginBitmap = true;
                        mBackScaleImageView.setImageBitmap(ViewDeliverUtil.getSourceBitmap());
                    }
                }

                mBackScaleImageView.setScaleX(1.0f + (mainViewFromScaleX - 1.0f) * process);
                mBackScaleImageView.setScaleY(1.0f + (mainViewFromScaleY - 1.0f) * process);
                mBackScaleImageView.setTranslationX(mImageViewLeftMargin * process);
                mBackScaleImageView.setTranslationY(mImageViewTopMargin * process);
            }
        });
        translateAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the real layout so only the shrinking copy is visible.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener runs in a posted Runnable, and the shared source state is cleared
                // only when a listener exists and the activity is not finishing; otherwise neither
                // happens.
                if (finishListener != null && !mActivity.isFinishing()) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            finishListener.finish();
                        }
                    });
                    ViewDeliverUtil.clear();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translateAnimation.start();
    }

    public void setBackAnimationFinish(BackAnimationFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reverts translucency before the view leaves the window; the detach flag is set after
        // super, so pending callbacks see it on their next run.
        tryConvertActivityFromTranslucent();
        super.onDetachedFromWindow();
        mDetachedFromWindow = true;
    }

    private void checkAndTryConvertActivityFromTranslucent() {
        // Reverts only while still attached.
        if (!isDestroy()) {
            tryConvertActivityFromTranslucent();
        }
    }

    public void tryConvertActivityFromTranslucent() {
        if (!mHasConvertActivityFromTranslucent) {
            if (mHasConvertActivityToTranslucent) {
                ODAnimationManager.convertActivityFromTranslucent((Activity) getContext());
                mHasConvertActivityFromTranslucent = true;
            }
        }
    }

    private void degradeToOldTransition(Activity activity) {
        if (activity != null) {
            AppAnimManager appAnimManager = AppAnimManager.instance();
            // Applies the fallback transition only when the manager allows an override.
            if (appAnimManager.shouldOverrideAnim()) {
                activity.overridePendingTransition(appAnimManager.getCreateEnterAnim(), appAnimManager.getCreateCloseAnim());
            }
        }
    }

    private boolean isDestroy() {
        // True once detached; the open-animation callbacks check it before touching views.
        return mDetachedFromWindow || mIsDestroy;
    }
}
