/*
 * Search box for the category page: it inflates its layout, shows the first hot word as a hint,
 * and opens a search input page when tapped. An Operate returning true from customSearch takes
 * over the tap. Otherwise the target is the config's search input URL when set, or a fixed base
 * URL extended with the encoded hint and the scene name. The config is static, so it is shared by
 * every instance.
 */
package com.alibaba.wireless.categoryplus.navigator;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.taobao.windvane.jsbridge.UrlBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.SpmHelper;

import app.nav2.NavRouter;

public class CategorySearch extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rlCategorySearch;
    private ImageView ivCategorySearchBg;
    private ImageView ivCategorySearch;
    private TextView tvCategoryMySearchQuery;
    private String spmSearch = "";
    private JSONObject queryInfo;
    private OnSearchClickListener mSearchClick;
    /**
     * Static, so setConfig on any instance changes what every instance navigates to.
     */
    public static Config config;
    private Operate mOperate;
    private String mQuantity;
    private String fragmentName;
    private String mLinkUrl = "";

    public void setOperate(Operate operate) {
        this.mOperate = operate;
    }

    public CategorySearch(Context context) {
        // Both shorter constructors chain to the three-argument one, so init always runs once.
        this(context, null, 0);
    }

    public CategorySearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySearch(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setQuantity(String quantity) {
    }

    private void init() {
        // The layout is inflated into this view; only the inner container listens for clicks, so
        // taps elsewhere do nothing.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.category_search, this);
        rlCategorySearch = view.findViewById(R.id.rl_category_search);
        ivCategorySearchBg = view.findViewById(R.id.iv_category_search_bg);
        ivCategorySearch = view.findViewById(R.id.iv_category_search);
        tvCategoryMySearchQuery = view.findViewById(R.id.tv_category_my_search_query);
        rlCategorySearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        gotoSearch();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void gotoSearch() {
        // When an Operate is set and returns true, this method does nothing and the Operate
        // handles the search.
        if (mOperate == null || !mOperate.customSearch()) {
            // 搜索页
            if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
                // The configured URL is used unchanged; afterwards its showAnim parameter decides
                // whether the transition is suppressed.
                Navn.from(getContext())
                        .to(Uri.parse(config.getSearchInputUrl()));
                doIfCloseAnim(config.getSearchInputUrl());
            } else {
                // Fallback URL. A non-blank hint is trimmed and added as placeholder: "red shoes"
                // gives "&placeholder=red%20shoes".
                String baseUrl = "https://search.marketplace.example/input/index.htm?showAnim=false";


                // The hint text is URL-encoded before it is appended.
                if (!TextUtils.isEmpty(tvCategoryMySearchQuery.getText().toString().trim())) {
                    baseUrl = baseUrl + "&placeholder=" + Uri.encode(tvCategoryMySearchQuery.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(fragmentName)) {
                    // The scene name comes from the last setWord call.
                    baseUrl = UrlBuilder.concat(baseUrl, "&sceneName=").append(fragmentName).toString();
                }
                NavRouter.create(getContext())
                        .navigate(Uri.parse(baseUrl));
            }
        }
    }

    /**
     * The transition is turned off only when showAnim is present and not "true" in any case, and
     * the context is an Activity: showAnim=false disables it, while a missing parameter keeps the
     * default.
     */
    private void doIfCloseAnim(String url) {
        if (!TextUtils.isEmpty(url)) {
            String showAnim = Uri.parse(url).getQueryParameter("showAnim");
            if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim)
                    && getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }
    }


    private void goToActive() {
        // The click is logged even when no marketing link is configured and no navigation follows.
        UTLog.pageButtonClick("search_pic_activity");
        if (config != null && !TextUtils.isEmpty(config.activityMarketingLink)) {
            Navn.from(getContext())
                    .to(Uri.parse(config.activityMarketingLink));
        }
    }

    public void setSpmc(String spmc) {
        spmSearch = SpmHelper.replaceLastSegment(spmc, "search");
    }

    public void setConfig(Config c) {
        CategorySearch.config = c;
        if (config != null && config.searchItem != null) {
            setQuantity(config.getQuantity());
        }
    }


    public void setLinkUrl(String linkUrl) {
        // Only a changed value is stored, and it is also set as a tag on the clickable container
        // under the searchTextView id.
        if (!mLinkUrl.equals(linkUrl)) {
            mLinkUrl = linkUrl;
            rlCategorySearch.setTag(R.id.searchTextView, linkUrl);
        }
    }

    public void setSearchBackground(Drawable drawable) {
        ivCategorySearchBg.setBackground(drawable);
    }

    public void setWord(JSONArray jsonArray, String sceneName) {
        // The scene name is stored before the early returns, so it is kept even when no words are
        // given.
        fragmentName = sceneName;
        if (tvCategoryMySearchQuery == null) {
            return;
        }
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        // Only the first entry is used; it is kept in queryInfo and its "word" becomes the hint
        // text.
        queryInfo = jsonArray.getJSONObject(0);
        if (queryInfo != null) {
            String word = queryInfo.getString("word");
            tvCategoryMySearchQuery.setText(word);
        }
    }

    /**
     * Lets the host claim a search tap; returning true means gotoSearch does nothing.
     */
    public interface Operate {
        boolean customSearch();
    }

    public void setmSearchClick(OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }

    public interface OnSearchClickListener {
        void onSearchClick(JSONObject queryInfo);
    }
}
