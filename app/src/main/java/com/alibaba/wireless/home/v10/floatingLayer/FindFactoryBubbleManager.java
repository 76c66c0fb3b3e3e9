/*
 * Shows a one-off tip bubble below an anchor view inside a container. It picks either a single
 * bubble it inflates itself, with a Lottie animation, or a multi-bubble view supplied by
 * FindFactoryMultiBubbleHelper. Callers call canShowBubble first, which picks bubbleType from
 * stored show counts, and then showBubble, which builds the matching view, attaches it to the
 * container, posts its positioning and schedules an auto-hide after AUTO_HIDE_DELAY. Show counts
 * live in SharedPreferences under SP_NAME, shared with the helper, so each bubble kind stops
 * appearing once its stored count reaches its limit. After destroy the show and hide paths check
 * mIsDestroyed and stop.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.SafeLottieAnimationView;

/**
 * 找工厂气泡管理器
 */
public class FindFactoryBubbleManager {
    
    // SharedPreferences 相关常量
    public static final String SP_NAME = "find_factory_bubble_prefs";
    private static final String KEY_SHOW_COUNT = "show_count";
    /**
     * With a limit of 1, the single bubble is chosen only while the stored count is 0. The first
     * recordShowCount raises it to 1, and later checks fall through to the multi-bubble condition.
     */
    private static final int MAX_SHOW_COUNT = 1;
    /** 自动消失时间（毫秒） */
    private static final long AUTO_HIDE_DELAY = 3000; // 3秒
    private static final String lottieURL = "https://cdn.example/ani-assets/eb2e4f728d73ae93ecf2731e6a95e464/0.0.1/lottie.json";
    
    /**
     * Makes canShowBubble and canShowMutilFactoryBubble return false while a bubble is visible. It
     * is cleared only by hideBubble and hideImmediately.
     */
    private boolean mIsShowing = false;
    private boolean mIsDestroyed = false;
    
    private View mBubbleView;
    private SafeLottieAnimationView mLottieView;
    private Activity mContext;
    private ViewGroup mContainer;
    private View mAnchorView;
    /** 自动消失任务 */
    private Runnable mAutoHideRunnable;
    /**
     * Created in the constructor and never reassigned, so it keeps the multi-bubble view and
     * hotword data across show calls.
     */
    private FindFactoryMultiBubbleHelper mFindFactoryMultiBubbleHelper = null;
    private static final int DEFAULT_BUBBLE = 0; // 单气泡
    private static final int MULTI_BUBBLE = 1; // 多气泡
    /**
     * Set only by canShowBubble and read by showBubble. If canShowBubble was never called,
     * showBubble takes the single-bubble path.
     */
    private int bubbleType = DEFAULT_BUBBLE;
    
    public FindFactoryBubbleManager(Activity context, ViewGroup container, View anchorView) {
        mContext = context;
        mContainer = container;
        mAnchorView = anchorView;
        mFindFactoryMultiBubbleHelper = new FindFactoryMultiBubbleHelper(mContext);
    }
    
    /**
     * 初始化气泡视图
     */
    private void initBubbleView() {
        if (mContext == null) return;
        
        try {
            LayoutInflater inflater = mContext.getLayoutInflater();
            // Inflated with a null parent, so showDefaultBubble attaches it later through
            // mContainer.addView. Each call inflates a new view into mBubbleView.
            mBubbleView = inflater.inflate(R.layout.factory_popview, null);
            
            if (mBubbleView == null) return;
            
            // 生成并设置唯一ID（动态分配）
            int dynamicId = View.generateViewId();
            mBubbleView.setId(dynamicId);
            
            // 初始化 Lottie 动画
            mLottieView = mBubbleView.findViewById(R.id.lottie_guid_view);
            if (mLottieView != null) {
                mLottieView.setAnimationFromUrl(lottieURL);
                // A repeat count of 0 plays the animation loaded from lottieURL once per
                // playAnimation call.
                mLottieView.setRepeatCount(0);
            }
            
            // 初始隐藏
            mBubbleView.setVisibility(View.GONE);
            // Starts hidden and transparent; showDefaultBubble makes it visible and opaque.
            mBubbleView.setAlpha(0f);
            
            // 设置点击事件
            mBubbleView.setOnClickListener(v -> hideFromInitClick(v));
            
        } catch (Exception e) {
            // Any inflation failure leaves both references null, so showDefaultBubble stops at its
            // null check.
            mBubbleView = null;
            mLottieView = null;
        }
    }
    
    /**
     * 根据锚点视图在窗口中的位置设置气泡坐标
     */
    private void calculateBubblePosition() {
        if (mBubbleView == null || mAnchorView == null || mIsDestroyed) return;
        int[] location = new int[2];
        mAnchorView.getLocationInWindow(location);
        // Places the bubble's right edge half an anchor width past the anchor's right edge. For
        // example, anchor x 900, anchor width 60 and bubble width 300 give 900 - 300 + 60 + 30 =
        // 690, and the y value is the anchor's bottom.
        int anchorCenterX = location[0] - mBubbleView.getWidth() + mAnchorView.getWidth() + mAnchorView.getWidth() / 2;
        int mAnchorTop = location[1] + mAnchorView.getHeight();
        mBubbleView.setX(anchorCenterX);
        mBubbleView.setY(mAnchorTop);
    }
    
    /**
     * 显示气泡
     */
    private void showDefaultBubble() {
        // canShowBubble runs again here and rewrites bubbleType. The view must already have been
        // inflated by initBubbleView.
        if (!canShowBubble() || mBubbleView == null) return;
        
        // 手动添加到容器（如果还未添加）
        if (mBubbleView.getParent() == null && mContainer != null) {
            mContainer.addView(mBubbleView);
        }
        // 计算位置
        calculatePosition();
        
        mIsShowing = true;
        mBubbleView.setVisibility(View.VISIBLE);
        mBubbleView.setAlpha(1f);
        
        // 播放动画
        if (mLottieView != null) {
            try {
                mLottieView.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // 记录显示次数
        recordShowCount();
        
        // 设置自动消失
        scheduleAutoHide();
    }
    
    /**
     * 显示多气泡
     */
    private void showMultiBubble() {
        if (!canShowMutilFactoryBubble() || mBubbleView == null) return;
        
        // Replaces the click listener on the reused helper view, so a tap hides the bubble through
        // hideFromMultiClick.
        mBubbleView.setOnClickListener(v -> hideFromMultiClick(v));
        // 手动添加到容器（如果还未添加）
        if (mBubbleView.getParent() == null && mContainer != null) {
            mContainer.addView(mBubbleView);
        }
        // 计算位置
        mFindFactoryMultiBubbleHelper.calculatePosition(mBubbleView, mAnchorView, mIsDestroyed);
        
        mIsShowing = true;
        
        // Scales the bubble from 0 to full size over 300 ms with an accelerating curve, around the
        // default pivot at the view center.
        ObjectAnimator animView = ObjectAnimator.ofPropertyValuesHolder(mBubbleView,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
        animView.setDuration(300);
        animView.setInterpolator(new AccelerateInterpolator(1.0f));
        animView.start();
        mBubbleView.setVisibility(View.VISIBLE);
        mBubbleView.setAlpha(1f);
        
        // 记录显示次数
        mFindFactoryMultiBubbleHelper.recordShowCount(isDestroyed());
        
        // 设置自动消失
        scheduleAutoHide();
    }
    
    private void scheduleAutoHide() {
        if (mIsDestroyed) return;
        // Cancelling first keeps only one pending hide, so showing again restarts the 3 second
        // timer instead of stacking timers.
        cancelAutoHide();
        mAutoHideRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-checked when the task runs, because destroy may have happened during the
                // delay.
                if (!mIsDestroyed) {
                    hideBubble();
                }
            }
        };
        Handler_.b().postDelayed(mAutoHideRunnable, AUTO_HIDE_DELAY);
    }
    
    /**
     * 计算气泡位置
     */
    private void calculatePosition() {
        if (mBubbleView == null || mAnchorView == null || mIsDestroyed) return;
        
        Handler_.b().post(() -> {
            calculateBubblePosition();
        });
    }
    
    /**
     * 隐藏气泡
     */
    public void hideBubble() {
        // Returns without change after destroy or before any view exists. Otherwise it cancels the
        // pending timer, so an older scheduled hide cannot act later.
        if (mIsDestroyed || mBubbleView == null) return;
        // 取消自动消失任务
        cancelAutoHide();
        mIsShowing = false;
        mBubbleView.setVisibility(View.GONE);
        mBubbleView.setAlpha(0f);
        if (mLottieView != null) {
            mLottieView.pauseAnimation();
        }
    }
    
    /**
     * 点击气泡隐藏
     */
    private void hideFromInitClick(View view) {
        hideBubble();
    }
    
    /**
     * 点击气泡隐藏
     */
    private void hideFromMultiClick(View view) {
        hideBubble();
    }
    
    /** 取消自动消失任务 */
    private void cancelAutoHide() {
        if (mAutoHideRunnable != null) {
            Handler_.b().removeCallbacks(mAutoHideRunnable);
            mAutoHideRunnable = null;
        }
    }
    
    /**
     * 立即隐藏气泡（无动画）
     */
    public void hideImmediately() {
        // Unlike hideBubble, this proceeds without a bubble view, still cancelling the timer and
        // resetting mIsShowing.
        if (mIsDestroyed) return;
        // 取消自动消失任务
        cancelAutoHide();
        
        mIsShowing = false;
        if (mBubbleView != null){
            mBubbleView.setVisibility(View.GONE);
            mBubbleView.setAlpha(0f);
        }
        if (mLottieView != null) {
            mLottieView.pauseAnimation();
        }
    }
    
    public void destroy() {
        if (mIsDestroyed) return;
        try {
            // Set before anything else, so the posted positioning task and the auto-hide task see
            // the flag and skip their work.
            mIsDestroyed = true;
            hideImmediately();
            
            // 从容器中移除视图
            if (mBubbleView != null && mBubbleView.getParent() != null && mContainer != null) {
                mContainer.removeView(mBubbleView);
            }
        }catch (Exception e){
        }finally {
            // Cleared in finally, so the references drop even if removal throws. The multi view
            // that the helper keeps is not cleared here.
            mBubbleView = null;
            mLottieView = null;
            mAutoHideRunnable = null;
        }
    }
    
    public boolean isShowing() {
        return mIsShowing;
    }
    
    public boolean isDestroyed() {
        return mIsDestroyed;
    }
    
    /**
     * 记录显示次数
     */
    private void recordShowCount() {
        if (mContext == null || mIsDestroyed) return;
        
        try {
            SharedPreferences settings = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            int count = settings.getInt(KEY_SHOW_COUNT, 0);
            // Read-then-increment with an asynchronous apply. Failures are swallowed, and the
            // count then stays unchanged.
            settings.edit().putInt(KEY_SHOW_COUNT, count + 1).apply();
        } catch (Exception e) {
        }
    }
    
    /**
     * 检查是否可以显示气泡，并确定气泡类型：
     * 1. 已销毁或正在显示时不可显示
     * 2. 单气泡显示次数未达上限时显示默认气泡
     * 3. 否则满足多气泡条件时显示多气泡
     */
    public boolean canShowBubble() {
        if (mIsDestroyed || mIsShowing) return false;
        if (mContext == null) return false;
        
        SharedPreferences settings = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int count = settings.getInt(KEY_SHOW_COUNT, 0);
        // 如果单气泡显示次数达到上限，尝试显示多气泡
        boolean canShow = count < MAX_SHOW_COUNT;
        if (canShow) {
            bubbleType = DEFAULT_BUBBLE;
            return true;
        }
        // Reaching here means the single bubble has used its quota. The multi bubble also needs
        // hotword data set through updateFactoryHotwordData.
        if (canShowMutilFactoryBubble()) {
            bubbleType = MULTI_BUBBLE;
            return true;
        }
        return false;
    }
    
    /**
     * 检查是否可以显示多气泡：
     * 未销毁、未在显示，且满足多气泡的显示条件
     */
    private boolean canShowMutilFactoryBubble() {
        // These guards run before the helper's check, which uses mContext without a null test.
        if (mIsDestroyed || mIsShowing || mContext == null) {
            return false;
        }
        return mFindFactoryMultiBubbleHelper.canShowMutilFactoryBubble();
    }
    
    /**
     * 显示气泡
     * 根据 canShowBubble() 确定的气泡类型加载对应的气泡视图并显示
     * - 默认气泡：单气泡显示次数未达上限
     * - 多气泡：单气泡显示次数达到上限且满足多气泡条件
     */
    public void showBubble() {
        // The multi view comes from the helper and is reused between shows, while the single view
        // is inflated fresh on each call.
        if (bubbleType == MULTI_BUBBLE) {
            // If the helper cannot inflate, mBubbleView becomes null and showMultiBubble returns
            // without showing.
            mBubbleView = mFindFactoryMultiBubbleHelper.getMultiBubbleView();
            showMultiBubble();
        }else {
            initBubbleView();
            showDefaultBubble();
        }
    }
    
    public void updateFactoryHotwordData(JSONArray factoryHotwordData) {
        // Only forwards the data and does not re-evaluate bubbleType, so canShowBubble must run
        // again for the new data to count.
        mFindFactoryMultiBubbleHelper.updateFactoryHotwordData(factoryHotwordData);
    }
}
