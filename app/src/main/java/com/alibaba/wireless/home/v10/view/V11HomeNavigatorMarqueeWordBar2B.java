/*
 * Builds a variant search title bar around one V11HomeSearchNavigatorMarquee2B child that fills
 * the width at a fixed 42 dp height, forwarding most setters to it. The child is created in the
 * constructor, so each forwarding method can use it without a null check. Beyond the shared
 * forwarding set, it exposes a border-colour setter and maps the white-style flag onto the child's
 * search-style setter. Several base-class hooks have empty bodies and do nothing when called
 * through BaseHomeNavigatorView.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.homepage.tab.TabInfoListener;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.title.BaseHomeNavigatorView;
import com.alibaba.wireless.widget.title.BaseSearchNavigator;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HomeNavigatorViewNoHotWordBar;
import com.alibaba.wireless.widget.title.SearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;

public class V11HomeNavigatorMarqueeWordBar2B extends BaseHomeNavigatorView {

    private Config config;
    private V11HomeSearchNavigatorMarquee2B searchNavigator;

    public V11HomeNavigatorMarqueeWordBar2B(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once per
        // instance whichever constructor is used.
        this(context, null, 0);
    }

    public V11HomeNavigatorMarqueeWordBar2B(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V11HomeNavigatorMarqueeWordBar2B(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        searchNavigator = new V11HomeSearchNavigatorMarquee2B(getContext());
        // Height is fixed rather than wrapping content: 42 dp is turned into pixels through
        // DensityUtil2.dpToPx before the child is added.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(42.0F));
        addView(searchNavigator, lp);
        // Tags this bar under the POP_ANIM_TARGET key so code that looks views up by that tag id
        // can find it.
        setTag(R.id.POP_ANIM_TARGET, "sousuokuang");
    }


    @Override
    public BaseSearchNavigator getSearchNavigator() {
        return searchNavigator;
    }

    @Override
    public void initWWIcon(boolean useNewWWIcon) {

    }

    @Override
    public void setNumColor(int color) {

    }

    @Override
    public void setWWIconDrawable(StateListDrawable stateListDrawable) {

    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // Returns a new HomeNavigatorViewNoHotWordBar rather than another 2B bar, built from the
        // context alone with none of this bar's settings.
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable stateListDrawable) {
        getSearchNavigator().setPhotoIconDrawable(stateListDrawable);
    }

    @Override
    public void setReddotNumSize(int reddotNum) {
        getSearchNavigator().setReddotNumSize(reddotNum);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable scanIconDrawable) {
        getSearchNavigator().setScanIconDrawable(scanIconDrawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable searchIconDrawable) {
        getSearchNavigator().setSearchIconDrawable(searchIconDrawable);
    }

    @Override
    public void setSearchBackground(Drawable searchBackground) {
        getSearchNavigator().setSearchBackground(searchBackground);
    }

    @Override
    public void setWhiteBackground() {

    }

    @Override
    public void toDockStatus() {

    }

    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        searchNavigator.setmSearchClick(mSearchClick);
    }

    public void onHomeInteractive() {
        searchNavigator.onHomeInteractive();
    }

    public void setBackgroundBorderColor(String borderColor) {
        // Passes the colour string through unchanged; this bar neither parses nor checks it, so
        // the child alone decides what an empty or malformed value does.
        searchNavigator.setBackgroundForColor(borderColor);
    }

    public void setBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener onSearchBgClickListener) {
        searchNavigator.setmBgClickListener(onSearchBgClickListener);
    }

    @Override
    public void setSpmc(String spmc) {
        searchNavigator.setSpmc(spmc);
    }

    public void setTabInfoListener(TabInfoListener tabInfoListener) {
        searchNavigator.setTabInfoListener(tabInfoListener);
    }

    @Override
    public void setConfig(Config config) {
        this.searchNavigator.setConfig(config);
        // The child receives the config before the field is updated, and this setter is the only
        // place the stored copy is written.
        this.config = config;
    }

    public void setHotWords(JSONArray hotWords, boolean isSkipCache) {
        // A null array or one of size zero returns early without calling the child, so an empty
        // response such as [] sends no new words to the marquee.
        if (hotWords == null || hotWords.size() == 0){
            return;
        }
        searchNavigator.setWord(hotWords, isSkipCache);
    }

    public void setWhiteStyle(boolean isWhiteStyle) {
        // The flag goes to the child's setSearchStyle rather than a method named setWhiteStyle, so
        // true and false reach it exactly as given.
        searchNavigator.setSearchStyle(isWhiteStyle);
    }
}
