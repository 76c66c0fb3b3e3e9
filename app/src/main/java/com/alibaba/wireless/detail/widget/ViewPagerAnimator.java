/*
 * Animates switching between stacked pages of a detail screen: a pull past a threshold on a
 * PullToRefreshBase slides that view off vertically while a neighbouring target view slides in
 * from the opposite edge. The register methods attach footer or header listeners that record the
 * pull distance and, on finger release, run a pre step then a go step; autoGoNext and autoGoLast
 * run the same pair directly. The pre step must come first because it saves the target's x, aligns
 * it with the pulled view and caches mHeight, which the go step uses as the target's start Y. When
 * the pulled view's animation ends, the target is restored, the pulled view is reset to Y 0, and
 * an OfferDetailChangePagerEvent for mCurrentPosition plus or minus one is posted on the default
 * EventBus.
 */
package com.alibaba.wireless.detail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.event.OfferDetailChangePagerEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

public class ViewPagerAnimator {

    /**
     * Views slid in by an upward or downward switch; a null mNextTargetView makes autoGoNext do
     * nothing.
     */
    private View mLastTargetView;
    private View mNextTargetView;

    /**
     * X of the previous-page target before initBackView moved it, put back by reBackView when the
     * downward animation ends.
     */
    private float mLastOriginalX;
    private boolean mIsBackInit;

    private float mNextOriginalX;
    /**
     * Guards against overlapping upward switches: set in initNextView, cleared when the animation
     * ends, and checked by both the footer listener and autoGoNext.
     */
    private boolean mIsNextInit;

    /**
     * Height of mSelfView captured by the init methods; the incoming target starts this far below
     * or above its final Y of 0.
     */
    private int mHeight;

    /**
     * Page index of this view, used to pick the log label and to compute the page number posted
     * when a switch finishes.
     */
    private int mCurrentPosition;

    /**
     * Duration in milliseconds of both animations and of the bounce-back delay set during a
     * switch.
     */
    private final int Animator_time = 300;

    private PullToRefreshBase mSelfView;

    public ViewPagerAnimator(PullToRefreshBase selfview, int currentposition) {

        mSelfView = selfview;
        mCurrentPosition = currentposition;
    }

    /**
     * Places the next target directly below mSelfView, for example at Y 1200 when the view is 1200
     * tall, with its x aligned to the pulled view.
     */
    private void initNextView() {
        mIsNextInit = true;
        // 原始的坐标信息
        mNextOriginalX = mNextTargetView.getX();

        // 移动到目标的x坐标
        mNextTargetView.setX(mSelfView.getX());

        mHeight = mSelfView.getHeight();
        mNextTargetView.setY(mHeight);
    }

    /**
     * Mirror of initNextView: the previous target is placed one view height above, for example at
     * Y -1200.
     */
    private void initBackView() {
        mIsBackInit = true;
        mLastOriginalX = mLastTargetView.getX();

        mLastTargetView.setX(mSelfView.getX());

        mHeight = mSelfView.getHeight();
        mLastTargetView.setY(-1 * mHeight);
    }

    /**
     * Restores the saved x and the given y, then raises the view in its parent's drawing order so
     * it is not hidden behind siblings; a null view is skipped.
     */
    private void reBackView(View view, float originax, float originaly) {
        if (view != null) {
            view.setX(originax);
            // 默认Y=0
            view.setY(originaly);
            view.bringToFront();
        }
    }

    /**
     * 注册上拉切换到下一页的event
     */
    public void registerGoNextTarget(View nextview) {

        // With no next page the footer is hidden and replaced by a listener that ignores pulls.
        if (null == nextview) {

            mSelfView.getFooterLayout().setVisibility(View.INVISIBLE);
            registerNullFooter();
            mNextTargetView = null;

        } else {
            int mode = mSelfView.getMode();

            // 上拉模式(2)或双向模式(3)
            if (mode == 2
                    || mode == 3) {
                // Registering the same view again keeps the existing listener instead of creating
                // a new one.
                if (mNextTargetView != nextview) {
                    /**
                     * 上拉
                     */
                    mNextTargetView = nextview;
                    mSelfView.getFooterLayout().setVisibility(View.VISIBLE);

                    mSelfView
                            .setOnFootScrollListener(new PullToRefreshBase.OnFootScrollListener() {

                                private int mY;

                                @Override
                                public void onFootScroll(int y) {
                                    // Last footer scroll offset reported during the pull, read
                                    // when the finger lifts.
                                    mY = y;
                                }

                                @Override
                                public void onFingerUp() {
                                    Global.isDebug();
                                    // A pull of 250 with no switch in progress starts one; a pull
                                    // of 150 just bounces back.
                                    if (mY >= 200 && !mIsNextInit) {
                                        // 上移目标Y位置
                                        preGoNext();
                                        // 设置回弹结束的delay为动画时长，动画结束后再恢复为0
                                        mSelfView.setSmoothToZeroDelay(Animator_time);
                                        goNext(null);

                                        // Positions 0 and 1 log different labels; other positions
                                        // switch without logging.
                                        if (mCurrentPosition == 0) {
                                            UTLog.pageButtonClick("up_goods");
                                        } else if (mCurrentPosition == 1) {
                                            UTLog.pageButtonClick("up_graphic_detail");
                                        }
                                    }
                                }
                            });
                }

            }
        }

    }

    /**
     * 注册下拉切换到上一页的event
     */
    public void registerGoBackTarget(View lasttarget) {
        if (lasttarget != null) {
            int mode = mSelfView.getMode();
            // 下拉模式(1)或双向模式(3)
            if (mode == 1
                    || mode == 3) {

                // As with the footer, a new header listener is attached only when the target view
                // changes.
                if (mLastTargetView != lasttarget) {

                    mLastTargetView = lasttarget;
                    mSelfView.setNeedHeaderScroll(true);
                    mSelfView
                            .setOnHeadScrollListener(new PullToRefreshBase.OnHeadScrollListener() {

                                private int mY;

                                @Override
                                public void onHeadScroll(int y) {
                                    mY = y;
                                }

                                @Override
                                public void onFingerUp() {

                                    Global.isDebug();
                                    // The absolute value is taken so the 200 threshold applies
                                    // whatever the sign of the header offset; unlike the footer
                                    // listener, no in-progress flag is checked here.
                                    if (Math.abs(mY) >= 200) {
                                        // 上移目标Y位置

                                        preGoLast();
                                        // 设置回弹结束的delay为动画时长，动画结束后再恢复为0
                                        mSelfView.setSmoothToZeroDelay(Animator_time);
                                        goLast(null);

                                        if (mCurrentPosition == 1) {
                                            UTLog.pageButtonClick("down_graghic_detail");
                                        } else if (mCurrentPosition == 2) {
                                            UTLog.pageButtonClick("down_staff");
                                        }
                                    }
                                }
                            });
                }

            }
        }
    }

    private void preGoNext() {
        initNextView();
    }

    /**
     * Starts two 300 ms linear animations together: the next target moves from mHeight to 0 while
     * mSelfView moves from 0 to minus its height, so with height 1200 both shift up by 1200 in
     * step.
     */
    private void goNext(final goNextCallBack callBack) {
        // 改变目标Y位置
        float start = mHeight;
        float end = 0;
        ObjectAnimator animatorNext = ObjectAnimator.ofFloat(mNextTargetView,
                "Y", new float[]{start, end});
        animatorNext.setDuration(Animator_time);
        animatorNext.setInterpolator(new LinearInterpolator());
        animatorNext.start();

        // 原始位置Y偏移-height，为了上移
        start = 0;
        end = -1 * mSelfView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSelfView, "Y",
                new float[]{start, end});
        animator.setDuration(Animator_time);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Bounce-back delay goes back to 0 now that the slide is over.
                mSelfView.setSmoothToZeroDelay(0);// 修改为默认回弹时的delay，此处为0，
                // 也就是不增加延迟。
                mIsNextInit = false;
                // The next target is put back at its original x with Y 0 and brought to front.
                reBackView(mNextTargetView, mNextOriginalX, 0);

                // Page change is announced before mSelfView is reset to Y 0 and before the
                // caller's callback runs.
                EventBus.getDefault().post(new OfferDetailChangePagerEvent(mSelfView.getContext(), mCurrentPosition + 1));
                mSelfView.setY(0);
                if (callBack != null) {
                    callBack.onGoNextFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    private void preGoLast() {
        initBackView();
    }

    /**
     * Mirror of goNext: the previous target moves from minus mHeight to 0 while mSelfView moves
     * from 0 down by its height.
     */
    private void goLast(final goLastCallBack callBack) {

        // 改变目标Y位置
        float start = -1 * mHeight;
        float end = 0;
        ObjectAnimator animatorNext = ObjectAnimator.ofFloat(mLastTargetView,
                "Y", new float[]{start, end});
        animatorNext.setDuration(Animator_time);
        animatorNext.setInterpolator(new LinearInterpolator());
        animatorNext.start();

        // 原始位置Y偏移height，为了下移
        start = 0;
        end = mSelfView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSelfView, "Y",
                new float[]{start, end});
        animator.setDuration(Animator_time);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSelfView.setSmoothToZeroDelay(0);
                // Cleared like mIsNextInit, though no code here reads it.
                mIsBackInit = false;

                reBackView(mLastTargetView, mLastOriginalX, 0);
                // Posts the page before this one, for example position 2 posts 1.
                EventBus.getDefault().post(new OfferDetailChangePagerEvent(mSelfView.getContext(), mCurrentPosition - 1));
                mSelfView.setY(0);
                if (callBack != null) {
                    callBack.onGoLastFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    public void onGoNextFinish() {

    }

    public void onGoLastFinish() {

    }

    /**
     * Sets the view that autoGoLast brings in, without listening to pulls on the list.
     */
    public void setLastTarget(View lasttarget) {
        mLastTargetView = lasttarget;
    }

    /**
     * Sets the view that autoGoNext brings in, without listening to pulls on the list.
     */
    public void setNextTarget(View nextview) {
        mNextTargetView = nextview;
    }

    /**
     * Runs the downward switch without a pull; only a null target stops it, and the callback fires
     * after the event is posted.
     */
    public void autoGoLast(goLastCallBack gc) {
        if (mLastTargetView != null) {
            preGoLast();
            goLast(gc);
        }
    }

    /**
     * Runs the upward switch without a pull, skipped when there is no target or a switch is
     * already running.
     */
    public void autoGoNext(goNextCallBack gn) {
        if (mNextTargetView != null && !mIsNextInit) {
            preGoNext();
            goNext(gn);
        }
    }

    /**
     * Callbacks that goNext and goLast invoke at the end of their animation, after the event is
     * posted and mSelfView is reset to Y 0.
     */
    public interface goNextCallBack {

        public void onGoNextFinish();
    }

    public interface goLastCallBack {

        public void onGoLastFinish();
    }

    /**
     * Listener that ignores footer scrolls and releases, so a pull with no next page never starts
     * a switch.
     */
    private void registerNullFooter() {
        mSelfView.setOnFootScrollListener(new PullToRefreshBase.OnFootScrollListener() {

            @Override
            public void onFootScroll(int y) {

            }

            @Override
            public void onFingerUp() {
            }
        });
    }

}
