/*
 * A search title bar view that hosts a rotating marquee of hot words and opens a search page when
 * the user taps its text field or search icon. Both taps go through onClick to gotoSearch, which
 * first notifies a search-click callback and then navigates. It uses the search input URL from the
 * static config when one is set; otherwise it opens a default search page tagged with spm
 * tracking. setSpmc derives the per-action tracking values, and setLinkUrl stores the link that
 * the fallback path passes on. setWord builds a fresh marquee adapter from the listener and text
 * color stored at that moment, so setListener should run before setWord.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.view.RedDot;

/**
 * Several overridden icon and red-dot setters are empty here, so only the search icon, the search
 * background and the marquee respond to configuration.
 */
public class ODSearchNavigator24V2 extends BaseSearchNavigator implements View.OnClickListener{
    public MarqueeTimerContainer mMarqueeTimerContainer;
    private TextView mTextView;
    private AlibabaImageView mSearchGif;
    private ImageView mSearch;
    private JSONArray words;
    private SearchNavigatorMarquee.OnSearchClickListener listener;
    private RelativeLayout mSearchCenterArea;
    private String mMarqueeTextColor = "";//搜索区域文字颜色
    private String spmC = "";

    private String spmWW = "";

    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmPicture = "";

    private String mQuantity = "";
    private boolean mPromotionState;

    private String mLinkUrl = "";
    private TitleSurgeonHelper linkData;

    @Override
    public RedDot getmWWReddot() {
        return null;
    }
    /**
     * gotoSearch calls this with config.searchItem before navigating, but only when the callback,
     * config and searchItem are all non-null.
     */
    private SearchNavigator.OnSearchClickListener mSearchClick;

    public interface  OnSearchClickListener{
        void onSearchClick(JSONObject searchItem);
    }


    public ODSearchNavigator24V2(Context context) {
        this(context, null);
    }

    public ODSearchNavigator24V2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the 24v2 layout; subclasses pass their own layout through the four-argument
     * constructor.
     */
    public ODSearchNavigator24V2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.od_navigator_search_marquee_24v2);
    }

    /**
     * init runs after super so the view exists as the parent for the inflated layout.
     */
    public ODSearchNavigator24V2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,@LayoutRes int resId) {
        super(context, attrs, defStyleAttr);
        init(resId);
    }

    /**
     * The layout is inflated directly into this view, and every id looked up here must exist in
     * it. mSearch, mTextView and mSearchCenterArea are later used without null checks, so any
     * layout passed in must provide them.
     */
    private void init(int resId) {
        LayoutInflater.from(getContext()).inflate(resId, this);
        mSearch = (ImageView) findViewById(R.id.search_navigator_center_search);
        mSearch.setOnClickListener(this);
        mSearchCenterArea = (RelativeLayout) findViewById(R.id.search_navigator_center);
        mTextView = (TextView) findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mMarqueeTimerContainer = (MarqueeTimerContainer) findViewById(R.id.marqueetimercontainer);
        mSearchGif = (AlibabaImageView) findViewById(R.id.search_navigator_center_search_gif);
    }


    public void changeAllIconState(boolean selected) {
        updateSearchState(selected);
    }

    /**
     * The first argument becomes the height and the second is used for both margins; for example
     * (36, 4) gives a 36dp-high area with 4dp top and bottom margins.
     */
    public void changeToTopDocker(int paddingTop, int paddingBottom) {
        changeToTopDocker(paddingTop, paddingBottom, paddingBottom);
    }

    /**
     * All three values are in dp and are converted to px. They are applied only when the search
     * area sits in a LinearLayout; otherwise only requestLayout runs.
     */
    public void changeToTopDocker(int layoutHeight, int marginTop, int marginBottom) {
        if (null != mSearchCenterArea) {
            int layoutH = DensityUtil2.dp2px(layoutHeight);
            int mTop = DensityUtil2.dp2px(marginTop);
            int mBottom = DensityUtil2.dp2px(marginBottom);

            ViewGroup.LayoutParams layoutParams = mSearchCenterArea.getLayoutParams();
            if (null != layoutParams && layoutParams instanceof LinearLayout.LayoutParams) {
                layoutParams.height = layoutH;
                ((LinearLayout.LayoutParams) layoutParams).topMargin = mTop;
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = mBottom;

            }
            requestLayout();
        }
    }

    /**
     * The white color is kept in mMarqueeTextColor, so adapters that setWord creates later are
     * also drawn in white, not just the current one.
     */
    public void convertToPromotionStatus() {
        mMarqueeTextColor = "#FFFFFF";
        if (mMarqueeTimerContainer != null && mMarqueeTimerContainer.getAadpter() != null) {
            mMarqueeTimerContainer.getAadpter().setTextColor(mMarqueeTextColor);
        }
        if (mSearchCenterArea != null) {
            mSearchCenterArea.setBackgroundResource(R.drawable.od_search_area_bg_promotion);
        }
        if (mSearch != null) {
            mSearch.setImageResource(R.drawable.od_search_icon_24v2_promotion);
        }
    }

    /**
     * Setting the marquee interval to Integer.MAX_VALUE pushes the next rotation so far off that
     * the current word stays in place.
     */
    public void stopAnimator() {
        mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    public void setQuantity(String quantity) {
    }
    /**
     * The link is kept as a tag on the text view, and gotoSearch passes it as the searchLink extra
     * on its fallback path.
     */
    public void setLinkUrl(String linkUrl){
        if(!mLinkUrl.equals(linkUrl)){
            mLinkUrl = linkUrl;
            mTextView.setTag(R.id.searchTextView,mLinkUrl);
        }
    }

    /**
     * For example, a link with showAnim=false sets the next transition to no animation. A missing
     * showAnim parameter, or a value of true in any case, keeps the default animation. It acts
     * only when the context is an Activity and must be called right after the navigation starts.
     */
    public void doIfCloseAnim(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        String query = Uri.parse(link).getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(query) && !"true".equalsIgnoreCase(query)) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }
    }


    /**
     * Prefers config.scanLink; otherwise it opens the default scan page with spmScan added through
     * SpmHelper.
     */
    private void goToScan() {
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmScan)));
        }
    }

    private void gotoSearch() {
        if (null != mSearchClick && null != config && null != config.searchItem) {
            mSearchClick.onSearchClick(config.searchItem);
        }
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            // The fallback passes the marquee hint text and any stored link to the default search
            // page as extras.
            Intent intent = new Intent();
            intent.putExtra("from_home_searchbar", true);
            intent.putExtra("hintText", mTextView.getText().toString());
            if (mTextView.getTag(R.id.searchTextView) != null) {
                intent.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
            }
            Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch)), intent);
            // The spm URL is built again here only so that its showAnim parameter can be checked.
            doIfCloseAnim(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch));

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * spmC和spmd
     */
    public void setSpmc(String spmc) {
        // Each action gets its own tracking value from SpmHelper.replaceLastSegment applied to
        // spmc with a fixed action tag. spmSearch and spmScan feed the default search and scan
        // URLs.
        spmC = spmc;
        spmSearch = SpmHelper.replaceLastSegment(spmc, "sousuo");
        spmPhoto = SpmHelper.replaceLastSegment(spmc, "tusou");
        spmScan = SpmHelper.replaceLastSegment(spmc, "saoma");
        spmWW = SpmHelper.replaceLastSegment(spmc, "wangwang");
        spmPicture = SpmHelper.replaceLastSegment(spmc, "picture");
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable photoIconDrawable) {

    }

    @Override
    public void setScanIconDrawable(StateListDrawable scanIconDrawable) {

    }

    /**
     * The selection is read before the swap and restored afterwards, so the new state list shows
     * the same selected or unselected image.
     */
    private void updateIconDrawable(ImageView iconView, StateListDrawable sld) {
        boolean isSelected = iconView.isSelected();
        iconView.setImageDrawable(sld);
        iconView.setSelected(isSelected);
    }

    /**
     * Each call replaces the marquee adapter with a new one. The listener and text color are
     * copied in at this point, so changes made later do not reach this adapter unless setWord is
     * called again.
     */
    public void setWord(JSONArray jsonArray) {
        this.words = jsonArray;
        HotWordMarquee tag = new HotWordMarquee();
        tag.setItems(jsonArray);
        if (listener != null){
            tag.setSearchClickListener(listener);
        }
        if (!TextUtils.isEmpty(mMarqueeTextColor)) {
            tag.setTextColor(mMarqueeTextColor);
        }
        mMarqueeTimerContainer.setMarqueeAdapter(tag);
        if (mMarqueeTimerContainer != null && mMarqueeTimerContainer.getAadpter() != null) {
            mMarqueeTimerContainer.getAadpter().setTranslucentStyle();
        }
    }

    public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener){
        this.listener = listener;
    }

    /**
     * Only the input text and the search icon register this listener in init.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_navigator_center_input
                || v.getId() == R.id.search_navigator_center_search) {
            gotoSearch();
        }
    }

    public void updateSearchState(boolean on) {
        mSearch.setSelected(on);
    }


    @Override
    public void setWWIconDrawable(StateListDrawable wwIconDrawable) {
    }

    /**
     * Only makes the search icon visible; the passed drawable is not applied here.
     */
    @Override
    public void setSearchIconDrawable(StateListDrawable searchIconDrawable) {
        mSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        mSearchCenterArea.setBackground(drawable);
    }

    @Override
    public void setReddotNumSize(int size) {
    }
    /**
     * Because the field is static, every instance of this class and its subclass shares one value.
     * goToScan and gotoSearch read it.
     */
    public static Config config;

    public void setConfig(Config config) {

    }

    public void setLinkData(TitleSurgeonHelper linkData){

    }

    @Override
    public void bindSearchLogo(String url){

    }
}
