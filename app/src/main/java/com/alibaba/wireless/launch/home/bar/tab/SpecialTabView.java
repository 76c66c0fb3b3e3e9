/*
 * Replaces the middle tab's icon with a banner that grows and then shrinks back. First setTabViews
 * supplies the five bar tabs, and init inflates the banner and fills its four text views from the
 * entity's extra info. Then start runs a chain of animators: it crossfades the middle tab icon out
 * and the banner in, widens the banner from 42dp to 128dp while pushing the neighbouring tabs
 * outward, and starts the scanning view. Three seconds later the banner shrinks back, crossfades
 * back to the icon and calls reset. Each stage is launched from the previous stage's end listener
 * and kept in a field, so cancel can stop whichever is running and drop the pending collapse.
 */
package com.alibaba.wireless.launch.home.bar.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

/**
 * Holds the five sibling tabs by position: index 2 is the tab whose icon the banner covers, and
 * tabs 0, 1, 3 and 4 are the ones shifted aside.
 */
public class SpecialTabView extends BaseTabViewV1 {

    private ScanningView scanningView;
    private BaseAlibabaTabView tabView_0;
    private BaseAlibabaTabView tabView_1;
    private BaseAlibabaTabView tabView_2;
    private BaseAlibabaTabView tabView_3;
    private BaseAlibabaTabView tabView_4;
    /**
     * Icon container looked up inside tabView_2 during init; in both crossfades its alpha runs
     * opposite to frameLayoutAll's.
     */
    private FrameLayout tabView_2_iv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    /**
     * Forced to a 42dp square in init, the same as the collapsed banner width.
     */
    private FrameLayout iv;
    private FrameLayout frameLayoutAll;
    private FrameLayout frameLayoutTv;

    /**
     * Horizontal shift in dp for the outer tabs 0 and 4 while expanded; tab1TransitionX is the
     * larger shift for inner tabs 1 and 3, so the tabs nearest the banner move farther.
     */
    private final Float tab0TransitionX = 5f;
    private final Float tab1TransitionX = 21f;
    /**
     * One set per stage: alpha (fade in), expand, revert, alpha1 (fade out); each is rebuilt on
     * every run and kept only so cancel can stop it.
     */
    private AnimatorSet animatorSetAlpha;
    private AnimatorSet animatorSetExpand;
    private AnimatorSet animatorSetRevert;
    private AnimatorSet animatorSetAlpha1;

    private static final String TAG = "SpecialTabView";

    public SpecialTabView(@NonNull Context context) {
        super(context);
    }

    public SpecialTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpecialTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpecialTabView(Context context, AttributeSet attrs, int defStyleAttr, HomeBarTabEntity entity, boolean z, int i1) {
        super(context, attrs, defStyleAttr, entity, z, i1);
    }

    /**
     * Posted with a 3000 ms delay when expansion ends and removed by cancel; running it starts the
     * collapse from 128dp back to 42dp.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int minimumWidth = DensityUtil2.dp2px(42);
            int expandWidth = DensityUtil2.dp2px(128);

            toRevert(minimumWidth, expandWidth);
        }
    };

    @Override
    public void init(boolean isCache, boolean fromCache) {
        // Stops any animation or pending collapse left from an earlier call before the views are
        // set up again.
        cancel();
        if (entity == null) {
            return;
        }
        // The guard keeps repeated init calls from registering this view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Exposure is logged only when isCache is true; the isCache argument goes into the map
        // only when fromCache is also true, otherwise the map is sent empty.
        if (isCache) {
            HashMap<String, String> utPageArgMap = new HashMap<>(1);
            if (fromCache) {
                utPageArgMap.put("isCache", String.valueOf(true));
            }
            UTLog.viewExpose("tabBarDefaultIcon_" + entity.getTabType(), utPageArgMap);
        }
        //展开动画会使其他tab超出容器范围，打开clipChildren才能让tab正常显示
        setClipChildren(false);
        setClipToPadding(false);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_special_tabview, this);

        frameLayoutAll = findViewById(R.id.spacial_tab_container);
        iv = findViewById(R.id.spacial_tab_container_img);
        scanningView = findViewById(R.id.spacial_tab_container_scanning);
        frameLayoutTv = findViewById(R.id.spacial_tab_text_container);
        tv1 = findViewById(R.id.spacial_tab_text_1);
        tv2 = findViewById(R.id.spacial_tab_text_2);
        tv3 = findViewById(R.id.spacial_tab_text_3);
        tv4 = findViewById(R.id.spacial_tab_text_4);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSpecialText();
        // The banner image starts at 42dp, matching the width the expand animation begins from.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(42);
        layoutParams.height = DensityUtil2.dp2px(42);
        iv.setLayoutParams(layoutParams);
        // Banner and text start invisible and the middle tab icon fully visible, which is the
        // state start() fades from.
        frameLayoutAll.setAlpha(0);
        // tabView_2 must already have been set through setTabViews, or this lookup fails.
        tabView_2_iv = tabView_2.findViewById(R.id.new_homebar_tab_img_0_container);
        tabView_2_iv.setAlpha(1);

        frameLayoutTv.setAlpha(0);
    }

    private void setSpecialText() {
        if (entity.getExtInfoMap() == null) {
            return;
        }
        try {
            JSONObject sptab_benefitUrgeInfo = entity.getExtInfoMap().getJSONObject("benefitUrgeInfo");
            String sptab_benefitType = sptab_benefitUrgeInfo.getString("benefitType");
            String sptab_benefitUrgeText = sptab_benefitUrgeInfo.getString("benefitUrgeText");
            String sptab_benefit = sptab_benefitUrgeInfo.getString("benefit");
            tv1.setText(sptab_benefitType);
            // benefitUrgeText is split on '#': for "a#b", tv2 gets "a" and tv4 gets "b". Text
            // without '#' throws on index 1 after tv1 to tv3 are already set, and those values
            // stay.
            tv2.setText(sptab_benefitUrgeText.split("#")[0]);
            tv3.setText(sptab_benefit);
            tv4.setText(sptab_benefitUrgeText.split("#")[1]);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Expects at least five tabs in bar order and must run before init, which reads tabView_2.
     */
    public void setTabViews(ArrayList<BaseAlibabaTabView> tabs) {
        tabView_0 = tabs.get(0);
        tabView_1 = tabs.get(1);
        tabView_2 = tabs.get(2);
        tabView_3 = tabs.get(3);
        tabView_4 = tabs.get(4);
    }

    /**
     * Returns to the resting state without animating: icon visible, banner hidden, neighbours at
     * their original position. It depends on init and setTabViews having run.
     */
    public void reset() {
        cancel();
        tabView_2_iv.setAlpha(1);
        frameLayoutAll.setAlpha(0);
        tabView_0.setTranslationX(0f);
        tabView_1.setTranslationX(0f);
        tabView_3.setTranslationX(0f);
        tabView_4.setTranslationX(0f);
    }

    /**
     * Starts the cycle with a 200 ms crossfade; expansion, the scan, the delayed collapse and the
     * final reset all follow from end listeners.
     */
    public void start() {
        changeExpandAlpha(tabView_2_iv, frameLayoutAll);
    }

    private void changeExpandAlpha(View view, View view1) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view1, "alpha", 0f, 1f);

        animatorSetAlpha = new AnimatorSet();
        animatorSetAlpha.playTogether(animator1, animator2);
        animatorSetAlpha.setDuration(200);
        animatorSetAlpha.start();

        // The listener is added right after start(); because the set runs asynchronously, its end
        // callback still arrives and starts the expansion.
        animatorSetAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                int minimumWidth = DensityUtil2.dp2px(42);
                int expandWidth = DensityUtil2.dp2px(128);
                toExpand(minimumWidth, expandWidth);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
    }

    private void toExpand(int minimumWidth, int expandWidth) {
        AppLog.logDebug(TAG, "toExpand: ");
        // Animates the width in pixels from 42dp to 128dp over the set's 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(minimumWidth, expandWidth);
        valueAnimator.addUpdateListener(animation -> {
            Float animatedValue = (Float)valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = frameLayoutAll.getLayoutParams();
            layoutParams.width = animatedValue.intValue();
            frameLayoutAll.setLayoutParams(layoutParams);

            layoutParams = frameLayoutTv.getLayoutParams();
            layoutParams.width = animatedValue.intValue();
            frameLayoutTv.setLayoutParams(layoutParams);

            // Text fades in only over the last 80dp of growth: alpha = (width - 48dp) / 80dp, so
            // 48dp gives 0, 88dp gives 0.5 and 128dp gives 1.
            if (animatedValue.intValue() >= DensityUtil2.dp2px(48)) {
                frameLayoutTv.setAlpha((animatedValue - DensityUtil2.dp2px(48)) / DensityUtil2.dp2px(80));
            }
        });

        // Neighbours move away from the centre: tabs 0 and 1 go left by 5dp and 21dp, tabs 3 and 4
        // go right by 21dp and 5dp. init turned clipping off so they can show outside the bar's
        // bounds.
        ObjectAnimator objectAnimator0TransX = ObjectAnimator.ofFloat(tabView_0, "translationX", -DensityUtil2.dp2px(tab0TransitionX));
        ObjectAnimator objectAnimator1TransX = ObjectAnimator.ofFloat(tabView_1, "translationX", -DensityUtil2.dp2px(tab1TransitionX));
        ObjectAnimator objectAnimator3TransX = ObjectAnimator.ofFloat(tabView_3, "translationX", DensityUtil2.dp2px(tab1TransitionX));
        ObjectAnimator objectAnimator4TransX = ObjectAnimator.ofFloat(tabView_4, "translationX", DensityUtil2.dp2px(tab0TransitionX));
        // These two animate from a value to itself, holding the banner fully shown and the middle
        // icon hidden for the whole set.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(frameLayoutAll, "alpha", 1f, 1f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(tabView_2_iv, "alpha", 0, 0f);

        animatorSetExpand = new AnimatorSet();
        animatorSetExpand.playTogether(valueAnimator, objectAnimator1, objectAnimator2, objectAnimator0TransX, objectAnimator1TransX, objectAnimator3TransX, objectAnimator4TransX);
        animatorSetExpand.setDuration(300);
        animatorSetExpand.start();

        animatorSetExpand.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                scanningView.start();
                // Keeps the banner expanded with the scan effect for three seconds before runnable
                // collapses it.
                Handler_.getHandler().postDelayed(runnable, 3000);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
    }

    private void toRevert(int minimumWidth, int expandWidth) {
        AppLog.logDebug(TAG, "toRevert: ");
        // Same range as toExpand, run backwards from 128dp to 42dp.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(expandWidth, minimumWidth);
        valueAnimator.addUpdateListener(animation -> {
            Float animatedValue = (Float)valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = frameLayoutAll.getLayoutParams();
            layoutParams.width = animatedValue.intValue();
            frameLayoutAll.setLayoutParams(layoutParams);

            AppLog.logDebug(TAG, "onAnimationUpdate1: " + animatedValue + "," + frameLayoutAll.getAlpha());
            if (animatedValue.intValue() >= DensityUtil2.dp2px(48)) {
                layoutParams = frameLayoutTv.getLayoutParams();
                // Unlike expansion, the text container width here is the banner width minus 48dp,
                // so it shrinks from 80dp to 0 while its alpha follows the same formula. Below
                // 48dp its last width and alpha are kept.
                layoutParams.width = animatedValue.intValue() - DensityUtil2.dp2px(48);
                frameLayoutTv.setLayoutParams(layoutParams);
                frameLayoutTv.setAlpha((animatedValue - DensityUtil2.dp2px(48)) / DensityUtil2.dp2px(80));
            }
        });
        // Single-value animators start from each tab's current translation, so the tabs slide back
        // to 0 from wherever the expansion left them.
        ObjectAnimator objectAnimator0TransX = ObjectAnimator.ofFloat(tabView_0, "translationX", 0f);
        ObjectAnimator objectAnimator1TransX = ObjectAnimator.ofFloat(tabView_1, "translationX", 0f);
        ObjectAnimator objectAnimator3TransX = ObjectAnimator.ofFloat(tabView_3, "translationX", 0f);
        ObjectAnimator objectAnimator4TransX = ObjectAnimator.ofFloat(tabView_4, "translationX", 0f);

        animatorSetRevert = new AnimatorSet();
        animatorSetRevert.playTogether(valueAnimator, objectAnimator0TransX, objectAnimator1TransX, objectAnimator3TransX, objectAnimator4TransX);
        animatorSetRevert.setDuration(300);
        animatorSetRevert.start();

        animatorSetRevert.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once collapsed, fades the banner out and the middle icon back in.
                changeRevertAlpha(frameLayoutAll, tabView_2_iv);
            }
        });
    }

    /**
     * Stops whichever of the four stages is running and removes the pending collapse, so nothing
     * later in the chain is scheduled by a delayed post.
     */
    public void cancel() {
        if (animatorSetAlpha != null && animatorSetAlpha.isRunning()) {
            animatorSetAlpha.cancel();
        }
        if (animatorSetExpand != null && animatorSetExpand.isRunning()) {
            animatorSetExpand.cancel();
        }
        if (animatorSetRevert != null && animatorSetRevert.isRunning()) {
            animatorSetRevert.cancel();
        }
        if (animatorSetAlpha1 != null && animatorSetAlpha1.isRunning()) {
            animatorSetAlpha1.cancel();
        }
        Handler_.getHandler().removeCallbacks(runnable);
    }

    /**
     * Mirror of changeExpandAlpha with the roles swapped: here the first view fades 1 to 0 and the
     * second 0 to 1, over the same 200 ms.
     */
    private void changeRevertAlpha(View view, View view1) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view1, "alpha", 0f, 1f);

        animatorSetAlpha1 = new AnimatorSet();
        animatorSetAlpha1.playTogether(animator1, animator2);
        animatorSetAlpha1.setDuration(200);
        animatorSetAlpha1.start();

        animatorSetAlpha1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Detaches itself before calling reset, so this end handler runs only once for
                // this set.
                animation.removeListener(this);
                // Ends the cycle in the same state init left, with translations and alphas set
                // exactly rather than by animation.
                reset();
            }
        });
    }
}
