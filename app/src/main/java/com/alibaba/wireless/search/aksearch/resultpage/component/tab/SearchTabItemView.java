/*
 * Custom tab view that shows a title, sized and weighted by selection, and for the "新品" tab a
 * Lottie animation that is fetched once and cached in a static field for all instances.
 * SearchTabLayout creates one per tab; update sets the parent's padding from the tab's text and
 * tag map, while setSelected only restyles the title. preloadLottie supplies the animation
 * composition, either from the static cache or through a download whose listener fills that cache.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.ali.alihadeviceevaluator.util.Global;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView;

import java.util.HashMap;

public class SearchTabItemView extends LinearLayout implements TabView.ICustomView {

    private TextView mTvTitle;
    private SafeLottieAnimationView mLottieAnimationView;
    private TextView tvHide;

    /**
     * Font sizes in dip for the selected and unselected title.
     */
    private final float SELECT_FONT_SIZE = 17, NORMAL_FONT_SIZE = 15;


    private static final String newProductLottileUrl = "https://cdn.example/ani-assets/0160043d024c228116599084603235de/0.0.1/lottie.json";
    /**
     * Static, so one downloaded composition is shared by every instance.
     */
    private static LottieComposition loadedLottie;


    /**
     * Per instance: set once a cached composition has been applied to this view.
     */
    private boolean isCompositionSet = false;

    public SearchTabItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ak_tab_layout, this);
        mTvTitle = (TextView) findViewById(android.R.id.text1);
        mLottieAnimationView = (SafeLottieAnimationView) findViewById(R.id.lottie);
        tvHide = (TextView) findViewById(R.id.tv_hide);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void update(Tab tab) {
        // tvHide gets the text at the selected size whatever the selection state.
        tvHide.setText(tab.getText());
        tvHide.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SELECT_FONT_SIZE);
        // The tag must be a HashMap or null; its "behindHasPop" entry is read as a String.
        HashMap tabTagMap = (HashMap) tab.getTag();
        String hasMenu = "";
        if (tabTagMap != null && tabTagMap.containsKey("behindHasPop")) {
            hasMenu = (String) tabTagMap.get("behindHasPop");
        }
        int paddingRight = DisplayUtil.dipToPixel(14);
        // no left padding behind a popup menu or for the "找工厂" tab
        int paddingLeft = "true".equals(hasMenu) || TextUtils.equals(tab.getText(), "找工厂") ? 0 : paddingRight;
        // Padding goes on the parent view, so update needs this view attached; for "新品" every side
        // is halved, e.g. if 14dp is 42px the padding becomes 21, 0, 21, 21 instead of 42, 0, 42,
        // 21.
        View viewContentView = ((View)getParent());
        if (TextUtils.equals(tab.getText(), "新品")) {
            preloadLottie();
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mLottieAnimationView.playAnimation();
            viewContentView.setPaddingRelative(paddingLeft / 2, 0,  paddingRight / 2, paddingRight / 2);
        } else {
            mLottieAnimationView.setVisibility(View.GONE);
            viewContentView.setPaddingRelative(paddingLeft, 0,  paddingRight, paddingRight / 2);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mLottieAnimationView.getLayoutParams();
        // Repeats setSelected's styling so a rebind keeps the current state, and also adjusts the
        // animation's top margin, which setSelected never touches.
        if (isSelected()) {
            mTvTitle.setTypeface(null, Typeface.BOLD);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SELECT_FONT_SIZE);
            layoutParams.topMargin = DisplayUtil.dipToPixel(2.5f);
        } else {
            mTvTitle.setTypeface(null, Typeface.NORMAL);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NORMAL_FONT_SIZE);
            layoutParams.topMargin = DisplayUtil.dipToPixel(3f);
        }
        mLottieAnimationView.setLayoutParams(layoutParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mTvTitle.setTypeface(null, Typeface.BOLD);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SELECT_FONT_SIZE);
        } else {
            mTvTitle.setTypeface(null, Typeface.NORMAL);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NORMAL_FONT_SIZE);
        }

    }


    private void preloadLottie() {
        // On the download path the flag stays false, so a later call reapplies the then-cached
        // composition and sets it; views that call before the download finishes each start their
        // own fetch.
        if (isCompositionSet) {
            return;
        }
        if (loadedLottie != null) {
            mLottieAnimationView.setComposition(loadedLottie);
            mLottieAnimationView.setProgress(0);
            isCompositionSet = true;
        } else {
            LottieCompositionFactory.fromUrl(Global.context, newProductLottileUrl)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition result) {
                            loadedLottie = result;
                            mLottieAnimationView.setComposition(result);
                            mLottieAnimationView.setProgress(0);
                        }
                    });
        }
    }

    @Override
    public View getContentView() {
        return this;
    }

}
