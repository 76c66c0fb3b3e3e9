/*
 * Shows a pop-up bubble below a target view inside a ConstraintLayout container, animates it in
 * and out, and limits how often it may appear using a counter and a start time kept in a cache.
 * showConditionJudge checks that limit through hasFatigue and either asks SearchBubbleCallback to
 * show the bubble or hands off to BubbleCallback through outSideCast. startPopViewByUrl inflates,
 * positions and adds the view, then calls showWithAnimation; once the entry animation ends,
 * PopEnterAnimationListener schedules exitWithAnimation after mAutoExitTime. The shared flags
 * isBubbleShowing and isBubbleExiting stop a second bubble from being added and an exit from
 * running twice, and both exit paths clear mPopView and call bubblePopDismiss.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.concurrent.TimeUnit;

import storage.CacheStore;
import service.ServiceLocator;

public class BubbleManager {
    /**
     * Must be a ConstraintLayout, because startPopViewByUrl casts it to one to apply constraints;
     * the pop view is added to it and removed from it here.
     */
    private ViewGroup mContainer;
    private View mTargetView;
    private Activity mContext;
    /**
     * Package-private so PopEnterAnimationListener can read it; it is non-null only between
     * startPopViewByUrl and the end of either exit method.
     */
    View mPopView;
    private final ContainerCacheFacade mContainerCache = new ContainerCacheFacade("image_search_bubble");
    private LottieAnimationView mAnimationView;
    private final String BUBBLE_TIMES_KEY = "bubble_times";
    /**
     * Holds the epoch-millisecond start of the current 30-day counting window.
     */
    private final String BUBBLE_FIRST_COST_KEY = "bubble_days";
    /**
     * Delay in milliseconds between the end of the entry animation and the automatic
     * exitWithAnimation that PopEnterAnimationListener posts.
     */
    long mAutoExitTime;
    /**
     * One flag for every URL: once any composition has loaded, loadLottie no longer fetches and
     * calls its listener at once.
     */
    private boolean hasLoadSearchIconLottie = false;
    private static final String GRAY_IMAGE_LOTTIE_URL = "https://g.alicdn.com/ani-assets/0744e29c8056d8b1360ae6adf7279ca0/0.0.1/lottie.json";

    private BubbleCallback mBubbleCallback;
    private boolean isOutGide;
    /**
     * True from the start of exitWithAnimation until its second animator ends; both exit methods
     * return early while it is set.
     */
    private boolean isBubbleExiting;
    private boolean isBubbleShowing;
    private SearchBubbleCallback searchBubbleCallback;
    private final ImageService mImageService = ServiceLocator.get(ImageService.class);
    private String orangeConfig = "true";

    public BubbleManager(Activity context, View targetView, ViewGroup container) {
        this.mContainer = container;
        this.mTargetView = targetView;
        this.mContext = context;
        init();
    }

    /**
     * Records one more appearance in the current window, capped at 5. For example, a stored count
     * of 4 at day 10 becomes 5, and a count of 5 stays 5.
     */
    private void costFatigue() {
        Long firstCostDay = CacheStore.getLong(mContainerCache, BUBBLE_FIRST_COST_KEY, 0L);
        // The count is read under "bubble_times", the key written by the putInteger call below.
        Integer times = CacheStore.getBubbleTimes(mContainerCache, 0);
        if (times == null) {
            times = 0;
            firstCostDay = System.currentTimeMillis();
        }

        // toDays truncates, so 30 days and 23 hours counts as 30. When no start time is stored,
        // the 0L default gives days since the epoch, which is far over 30, so the window restarts
        // below.
        int daysPast = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstCostDay);
        if (daysPast > 30) {// 超过一个月，重新计算
            times = 0;
            daysPast = 0;
            firstCostDay = System.currentTimeMillis();
        }

        // After a reset, times is 0 here, so the new window starts with a count of 1.
        if (daysPast <= 30 && times < 5) {// 一个月内，同一用户内，累计入口出现不超过5次
            times = times + 1;
        }

        // Both values are written on every call, so a capped count stays at 5 until the window
        // restarts.
        CacheStore.putInteger(times, BUBBLE_TIMES_KEY);
        CacheStore.putLong(firstCostDay, BUBBLE_FIRST_COST_KEY);
    }

    /**
     * Returns true when the bubble may appear: 30 or more whole days since the window start, or
     * fewer than 5 recorded appearances. For example, 5 appearances at day 12 gives false, and 5
     * at day 30 gives true.
     */
    private boolean hasFatigue() {
        Long firstCostDay = CacheStore.getLong(mContainerCache, BUBBLE_FIRST_COST_KEY, 0L);
        if (firstCostDay == null) {
            firstCostDay = new Long(0);
        }
        Integer times = CacheStore.getBubbleTimes(mContainerCache, 0);
        if (times == null) {
            times = new Integer(0);
        }

        int daysPast = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstCostDay);
        if (daysPast >= 30 || times < 5) {
            // 超过一个月  或者 一个月内，同一用户内，累计入口出现不超过5次
            return true;
        }
        return false;
    }

    private void init() {
        isOutGide = false;
        isBubbleExiting = false;
        isBubbleShowing = false;
        mAutoExitTime = 4000L;
    }

    public void onDestroy() {
    }

    /**
     * With a listener, calls onSuccess right away if a composition has already loaded, and
     * otherwise after the asynchronous load from the URL completes.
     */
    private void loadLottie(LottieAnimationView animationView, String url, onLottieLoadListener listener) {
        if (animationView == null || animationView.getContext() == null) {
            return;
        }

        if (hasLoadSearchIconLottie) {
            if (listener != null) {
                //已加载过，直接回调
                listener.onSuccess();
            }
        } else {
            // Only a result listener is attached, so a failed load never calls the listener and
            // leaves the flag false, and the next call fetches again.
            LottieCompositionFactory.fromUrl(animationView.getContext(), url).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    hasLoadSearchIconLottie = true;
                    animationView.setAnimationFromUrl(url);
                    animationView.setComposition(result);
                    animationView.setRepeatCount(0);
                    animationView.buildLayer();

                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        }
    }

    public interface onLottieLoadListener {
        void onSuccess();
    }

    public void setSearchBubbleCallback(SearchBubbleCallback searchBubbleCallback) {
        this.searchBubbleCallback = searchBubbleCallback;
    }

    /**
     * Two 250 ms phases: a small grow with overshoot, then a shrink to zero while the Lottie
     * animation plays, and then the view is removed.
     */
    public void exitWithAnimation() {
        if (mTargetView == null) {
            return;
        }

        if (mPopView != null && isBubbleShowing) {
            if (isBubbleExiting) {
                return;
            }

            // Starts the fetch early, so the composition may already be there when the first phase
            // ends.
            loadLottie(mAnimationView, GRAY_IMAGE_LOTTIE_URL, null);
            isBubbleExiting = true;
            ImageView mPopViewBg = mPopView.findViewById(R.id.pop_image_bg);
            // Uses measured sizes, because a bubble that is exiting has already been laid out.
            int bgW = mPopViewBg.getWidth();
            int bgH = mPopViewBg.getHeight();

            mPopView.setPivotX(bgW * 0.66f);
            mPopView.setPivotY(bgH * 0.1f);
            // Scales from 1 to 1.1 and moves translationY to 8 px; translationX returns to 0.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mPopView, PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f), PropertyValuesHolder.ofFloat("scaleY", 1, 1.1f), PropertyValuesHolder.ofFloat("translationX", 0), PropertyValuesHolder.ofFloat("translationY", 8));
            objectAnimator.setDuration(250);
            OvershootInterpolator interpolator = new OvershootInterpolator(0.7f);
            objectAnimator.setInterpolator(interpolator);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    loadLottie(mAnimationView, GRAY_IMAGE_LOTTIE_URL, new onLottieLoadListener() {
                        @Override
                        public void onSuccess() {
                            mAnimationView.playAnimation();
                        }
                    });

                    // The pivot for the shrink phase comes from the whole pop view's size rather
                    // than the background's.
                    mPopView.setPivotX(mPopView.getWidth() * 0.66f);
                    mPopView.setPivotY(mPopView.getHeight() * 0.1f);
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mPopView, PropertyValuesHolder.ofFloat("scaleX", 1.1f, 0), PropertyValuesHolder.ofFloat("scaleY", 1.1f, 0));
                    objectAnimator1.setDuration(250);
                    objectAnimator1.start();
                    objectAnimator1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The flags are cleared only after the view is removed and mPopView is
                            // nulled, so a new startPopViewByUrl cannot add a view while the old
                            // one is still attached.
                            mPopView.setVisibility(View.GONE);
                            mContainer.removeView(mPopView);
                            mPopView = null;
                            isBubbleShowing = false;
                            isBubbleExiting = false;
                            if (mBubbleCallback != null) {
                                mBubbleCallback.bubblePopDismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Removes the bubble with no animation; while an animated exit is running it does nothing and
     * leaves that exit to finish and dismiss.
     */
    public void exitImmediate() {
        if (mTargetView == null) {
            return;
        }

        if (mPopView != null && isBubbleShowing) {
            if (isBubbleExiting) {
                return;
            }

            mPopView.setVisibility(View.GONE);
            mContainer.removeView(mPopView);
            mPopView = null;
            isBubbleShowing = false;
            isBubbleExiting = false;
            if (mBubbleCallback != null) {
                mBubbleCallback.bubblePopDismiss();
            }
        }
    }

    public boolean getBubbleShowing() {
        return isBubbleShowing;
    }

    public void resetGideCast() {
        isOutGide = false;
    }

    /**
     * Sets isBubbleShowing even when there is no pop view, in which case no animation runs.
     */
    public void showWithAnimation() {
        isBubbleShowing = true;
        if (mPopView == null) {
            return;
        }

        ImageView mPopViewBg = mPopView.findViewById(R.id.pop_image_bg);
        // Reads layout params rather than measured sizes, because the view has only just been
        // added and has not been laid out yet.
        int bgW = mPopViewBg.getLayoutParams().width;
        int bgH = mPopViewBg.getLayoutParams().height;

        mPopView.setPivotX(bgW * 0.66f);
        mPopView.setPivotY(bgH * 0.1f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mPopView, PropertyValuesHolder.ofFloat("scaleX", 0, 1), PropertyValuesHolder.ofFloat("scaleY", 0, 1));
        objectAnimator.setDuration(300);
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.start();
        // When this animator ends, the listener posts the automatic exit and starts a repeating
        // translationY bob.
        objectAnimator.addListener(new PopEnterAnimationListener(this));
    }

    public void setAnimationView(LottieAnimationView animationView) {
        mAnimationView = animationView;
    }

    /**
     * Does nothing while a bubble is showing. Otherwise it builds the bubble, binds its images,
     * places it under mTargetView and starts the entry animation.
     */
    public void startPopViewByUrl(String popImageUrl) {
        if (isBubbleShowing) {//入口展示中
            return;
        }

        isBubbleShowing = true;
        // Inflated with a null root, so the layout's root layout attributes are not applied; its
        // size comes from the params built below.
        mPopView = mContext.getLayoutInflater().inflate(R.layout.image_search_popview, null);
        // ConstraintSet.connect needs a real view id, and an inflated root has none by default.
        int popId = View.generateViewId();
        mPopView.setId(popId);
        ImageView close = mPopView.findViewById(R.id.exit);
        AlibabaImageView popImageView = mPopView.findViewById(R.id.popImage);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataTrack.getInstance().viewClick("homepage_imagesearch_bubble_exit_click");
                // Within this class, this is the only place the appearance count advances, so only
                // explicit closes count toward the limit of 5.
                costFatigue();
                exitWithAnimation();
            }
        });

        TextView jumpTv = mPopView.findViewById(R.id.jump_tv);//图搜入口跳转文案
        // The jump action only notifies the callback and leaves the bubble on screen.
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DataTrack.getInstance().viewClick("homepage_imagesearch_bubble_jump_click");
                if (mBubbleCallback != null) {
                    mBubbleCallback.outSideCastDoSearch();
                }
            }
        });

        int[] position = new int[2];// 坐标
        // Screen coordinates are used as margins from mContainer's top-left corner.
        mTargetView.getLocationOnScreen(position);

        DataTrack.getInstance().viewExpose("homepage_imagesearch_bubble_expose");
        String bgUrl;
        ImageView mPopViewBg = mPopView.findViewById(R.id.pop_image_bg);
        int popImageWidth;
        int popImageHeight;
        // Fixed size of 142×149 dp for the whole pop view.
        popImageWidth = DensityUtil2.dp2px(142);
        popImageHeight = DensityUtil2.dp2px(149);
        bgUrl = "https://img.alicdn.com/imgextra/i1/O1CN01oxpThu1yYjPOf8Hb6_!!6000000006591-2-tps-568-596.png";

        mImageService.bindImage(mPopViewBg, bgUrl);
        mImageService.bindImage(popImageView, popImageUrl);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(popImageWidth, popImageHeight);
        ImageView mPopViewBg1 = mPopView.findViewById(R.id.pop_image_bg);
        // Places the top just below the target's bottom edge, pulled up by 8% of the background's
        // height. For example, y=200, height 100 and a background height of 596 px give 300 −
        // 47.68, which truncates to 252.
        layoutParams.topMargin = (int) (position[1] + mTargetView.getHeight() - mPopViewBg1.getLayoutParams().height * 0.08f);
        // Centres the target 92 dp in from the bubble's left edge. For example, x=500, width 120
        // and dp2px(92)=276 at 3× density give 500 − 276 + 60 = 284.
        layoutParams.leftMargin = position[0] - DensityUtil2.dp2px(92) + mTargetView.getWidth() / 2;

        mImageService.bindImage(close, "https://img.alicdn.com/imgextra/i3/O1CN01WFxP721i6lMixXXia_!!6000000004364-2-tps-48-48.png");

        // Added before the ConstraintSet is cloned, so the clone already contains the new view.
        mContainer.addView(mPopView, layoutParams);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) mContainer);
        // 3 and 1 are ConstraintSet.TOP and ConstraintSet.LEFT, so the margins count from the
        // container's top and left edges.
        constraintSet.connect(mPopView.getId(), 3, mContainer.getId(), 3);
        constraintSet.connect(mPopView.getId(), 1, mContainer.getId(), 1);
        constraintSet.applyTo((ConstraintLayout) mContainer);

        mPopView.setVisibility(View.VISIBLE);
        showWithAnimation();
    }

    /**
     * When there is no target view or the display limit is reached, control goes to outSideCast.
     * Otherwise it asks the search callback to show the bubble, and does nothing if that callback
     * is null.
     */
    public void showConditionJudge() {
        if (mTargetView == null) {
            outSideCast();
            return;
        }
        if (!hasFatigue()) {
            outSideCast();
            return;
        }
        if (searchBubbleCallback != null) {
            searchBubbleCallback.showSearchBubble(true);
        }
    }

    /**
     * Each later call, and every call while mBubbleCallback is null, falls through to
     * showSearchBubble(true) instead; resetGideCast lets bubbleFinish run again.
     */
    private void outSideCast() {
        // 被多个地方调用的时候，只执行一次方法
        if (!isOutGide && mBubbleCallback != null) {
            mBubbleCallback.bubbleFinish();
            isOutGide = true;
        } else {
            searchBubbleCallback.showSearchBubble(true);
        }
    }

    /**
     * Takes effect for any entry animation that ends after this call, because the listener reads
     * the field at that moment.
     */
    public void setAutoExitTime(long autoExitTime) {
        this.mAutoExitTime = autoExitTime;
    }

    public void setBubbleCallback(BubbleCallback callback) {
        this.mBubbleCallback = callback;
    }

}
