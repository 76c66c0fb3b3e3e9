/*
 * A variant of the 24v2 search bar with its own layout and an extra search button. The button
 * opens the search result for the hot word the marquee is showing at that moment, or the default
 * search input page when there is none. It then reports that word to an optional listener.
 * Promotion styling is switched off.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;

public class ODSearchNavigator26V1 extends ODSearchNavigator24V2 {

    public static final String STYLE = "upgrade";

    private static final String DEFAULT_SEARCH_URL = "http://search.m.market.example/input/index.htm";

    private SearchNavigatorMarquee.OnSearchClickListener searchActionListener;

    public ODSearchNavigator26V1(Context context) {
        this(context, null);
    }

    public ODSearchNavigator26V1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ODSearchNavigator26V1(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.od_navigator_search_marquee_26v1);
        initSearchAction();
    }

    /**
     * 初始化搜索按钮点击事件
     */
    private void initSearchAction() {
        // The action button's id must exist in the 26v1 layout, because the click listener is set
        // without a null check.
        this.findViewById(R.id.search_navigator_26v1_action).setOnClickListener(v -> navigateToSearchResult());
    }

    /**
     * 跳转搜索页
     */
    private void navigateToSearchResult() {
        JSONObject item = this.mMarqueeTimerContainer == null ? null : this.mMarqueeTimerContainer.getCurrentItem();
        // A searchUrl is used only when the current item has a non-empty keyword. For example, an
        // item with keyword "shoes" and an empty searchUrl still ends up on the default page.
        String url = !TextUtils.isEmpty(item == null ? null : item.getString("keyword"))
                && item != null
                ? item.getString("searchUrl")
                : null;
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SEARCH_URL;
        }
        Navn.from(getContext()).to(Uri.parse(url));
        // The transition check runs on the same URL just opened, so a showAnim parameter in a hot
        // word's searchUrl controls the animation.
        doIfCloseAnim(url);

        if (searchActionListener != null) {
            // The listener always receives an object, an empty one when the marquee has no current
            // item, and it is called only after the navigation has started.
            searchActionListener.onSearchClick(item == null ? new JSONObject() : item);
        }
    }

    @Override
    public void convertToPromotionStatus() {
        //什么都不用做
    }

    public void setSearchActionListener(SearchNavigatorMarquee.OnSearchClickListener searchActionListener) {
        this.searchActionListener = searchActionListener;
    }
}
