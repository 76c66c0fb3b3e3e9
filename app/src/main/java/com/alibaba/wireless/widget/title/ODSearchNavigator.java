/*
 * A search title bar that inflates its own layout, rotates hot words in a marquee, and opens a
 * search input page when the text area or the search icon is tapped. Clicks on either view go
 * through onClick to gotoSearch, which reads the static config shared by every instance: a
 * non-empty input URL from config is opened directly, otherwise a default input URL carrying the
 * spm value from setSpmc is opened with an intent holding the shown hint and any link stored by
 * setLinkUrl. Call setListener before setWord, because the marquee adapter only picks up a
 * listener that is already set. After navigating, doIfCloseAnim may switch off the activity
 * transition.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.view.RedDot;

public class ODSearchNavigator extends BaseSearchNavigator implements View.OnClickListener {
    /**
     * Static, so all instances share one value; gotoSearch and goToScan treat null as no
     * configuration and fall back to default URLs.
     */
    public static Config config;
    private TitleSurgeonHelper linkData;

    public interface OnSearchClickListener {
        void onSearchClick(JSONObject jsonObject);
    }

    private ImageView mSearch;
    private RelativeLayout mSearchCenterArea; // 搜索框
    private TextView mTextView;// 文案输入框
    /**
     * Public so callers can reach the marquee; use24v1Style, setWord and stopAnimator act on it
     * and assume the layout supplied it.
     */
    public MarqueeTimerContainer mMarqueeTimerContainer;
    private SearchNavigatorMarquee.OnSearchClickListener listener;// 跑马灯点击监听

    /**
     * Holds the array last passed to setWord; the marquee adapter receives the same reference.
     */
    private JSONArray words;

    private AlibabaImageView mSearchGif;

    /**
     * All spm strings start empty and are only filled by setSpmc, so a click before that passes an
     * empty spm to SpmHelper.setSpmParam.
     */
    private String spmC = "";

    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";

    private String spmPicture = "";

    private SearchNavigator.OnSearchClickListener mSearchClick;
    private String mQuantity = "";
    private String mLinkUrl = "";
    private boolean mPromotionState;


    public ODSearchNavigator(Context context) {
        this(context, null, 0);
    }

    public ODSearchNavigator(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public ODSearchNavigator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run after super so the inflated children attach to this already-built view.
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the children, which is why the findViewById
        // lookups below find them; the casts assume the layout's types for these ids.
        LayoutInflater.from(getContext()).inflate(R.layout.od_navigator_search_marquee, this);
        mSearch = (ImageView) findViewById(R.id.search_navigator_center_search);
        mSearch.setOnClickListener(this);
        mSearchCenterArea = (RelativeLayout) findViewById(R.id.search_navigator_center); //输入框区域
        mTextView = (TextView) findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mMarqueeTimerContainer = findViewById(R.id.marqueetimercontainer);
        mSearchGif = (AlibabaImageView)findViewById(R.id.search_navigator_center_search_gif);

    }


    /**
     * 24 版 v1 搜索框样式
     */
    public void use24v1Style() {
        if (mSearchCenterArea != null) {
            mSearchCenterArea.setBackgroundResource(R.drawable.od_search_area_bg_24v1);
        }

        mSearch.setImageResource(R.drawable.od_search_icon_24v1);
        // The gray style only reaches an adapter that already exists, so calling this before
        // setWord leaves the later marquee unstyled.
        if (mMarqueeTimerContainer != null && mMarqueeTimerContainer.getAadpter() != null) {
            mMarqueeTimerContainer.getAadpter().setGrayStyle();
        }
    }



    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {

    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {

    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {

    }

    /**
     * Reads and restores the selected flag around the swap so the state list shows the drawable
     * for the current selection.
     */
    private void updateIconDrawable(ImageView imageView, StateListDrawable drawable) {
        boolean isSelected = imageView.isSelected();
        imageView.setImageDrawable(drawable);
        imageView.setSelected(isSelected);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        // Only makes the search icon visible; the drawable argument is not applied.
        mSearch.setVisibility(VISIBLE);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        mSearchCenterArea.setBackground(drawable);
    }

    @Override
    public void setReddotNumSize(int reddotNumSize) {

    }

    @Override
    public void bindSearchLogo(String logo) {
    }

    public void changeAllIconState(boolean isSelected) {
        // Only the search icon has a selection state here, so this forwards to updateSearchState.
        updateSearchState(isSelected);
    }

    public void updateSearchState(boolean isSelected) {
        mSearch.setSelected(isSelected);
    }

    public void changeToTopDocker(int height, int marginValue) {
        // Uses one margin for both sides, e.g. changeToTopDocker(36, 6) sets a 36 dp height with 6
        // dp top and bottom margins.
        changeToTopDocker(height, marginValue, marginValue);
    }

    public void changeToTopDocker(int height, int topMarginValue, int bottomMarginValue) {
        if (mSearchCenterArea != null) {
            // Arguments are in dp and are converted to pixels before being written into the layout
            // params.
            int heightValue = DensityUtil2.dp2px(height);
            int topValue = DensityUtil2.dp2px(topMarginValue);
            int bottomValue = DensityUtil2.dp2px(bottomMarginValue);
            ViewGroup.LayoutParams params = mSearchCenterArea.getLayoutParams();
            // Height and margins change only when the parent gives LinearLayout params; otherwise
            // only requestLayout below runs.
            if (params != null && params instanceof LinearLayout.LayoutParams) {
                params.height = heightValue;
                ((LinearLayout.LayoutParams) params).topMargin = topValue;
                ((LinearLayout.LayoutParams) params).bottomMargin = bottomValue;
            }
            requestLayout();
        }
    }

    @Override
    public RedDot getmWWReddot() {
        return null;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_navigator_center_input || v.getId() == R.id.search_navigator_center_search) {
            //跳转搜索
            gotoSearch();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setLinkUrl(String linkUrl) {
        // Skips redundant updates; the tag written below is what gotoSearch later reads as the
        // search link.
        if (mLinkUrl.equals(linkUrl)) {
            return;
        }
        mLinkUrl = linkUrl;
        mTextView.setTag(R.id.searchTextView, mLinkUrl);
    }

    //设置跑马灯点击监听
    public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener) {
        this.listener = listener;
    }

    private void goToScan() {
        // A non-empty scanLink in config wins over the default scan URL tagged with spmScan.
        if (null != config && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmScan)));
        }
    }

    public void setConfig(Config config) {
    }

    private void gotoSearch() {
        // The listener is told only when config and its searchItem exist; navigation below happens
        // either way.
        if (mSearchClick != null && config != null && config.searchItem != null) {
            mSearchClick.onSearchClick(config.searchItem);
        }
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            // Fallback path: the intent tells the input page the entry came from the search bar
            // and passes the text currently shown as the hint.
            Intent fromIntent = new Intent();
            fromIntent.putExtra("from_home_searchbar", true);
            fromIntent.putExtra("hintText", mTextView.getText().toString());
            // The tag is set by setLinkUrl; without it no searchLink extra is sent.
            if (mTextView.getTag(R.id.searchTextView) != null) {
                Object url = mTextView.getTag(R.id.searchTextView);
                fromIntent.putExtra("searchLink", url.toString());
            }
            Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch)), fromIntent);
            // The same URL as the one opened is checked, so its own showAnim parameter decides the
            // transition.
            doIfCloseAnim(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch));
        }
    }

    /**
     * showAnim 参数存在且不为 true 时关闭页面转场动画
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showAnim = uri.getQueryParameter("showAnim");

        // For "?showAnim=false" the transition is set to none; a missing value or "TRUE" in any
        // case keeps the default animation.
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim)) {
            // overridePendingTransition needs an Activity, so a non-activity context keeps the
            // default transition.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }
    }

    public void setmSearchClick(SearchNavigator.OnSearchClickListener searchClick) {
        mSearchClick = searchClick;
    }



    public void setWord(JSONArray words) {
        this.words = words;
        // A new adapter replaces any previous one on each call; the click listener is attached
        // only if setListener ran earlier.
        HotWordMarquee marquee = new HotWordMarquee();
        marquee.setItems(words);
        if (listener != null) {
            marquee.setSearchClickListener(listener);
        }
        mMarqueeTimerContainer.setMarqueeAdapter(marquee);
    }

    public void stopAnimator() {
        // Sets the interval to the largest int, so the next item change is pushed back by the
        // longest possible interval.
        mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }


    public void setSpmc(String spmC) {
        this.spmC = spmC;
        // Each action's spm value comes from spmC with its last segment replaced by the action's
        // fixed name.
        spmSearch = SpmHelper.replaceLastSegment(spmC, "sousuo");
        spmPhoto = SpmHelper.replaceLastSegment(spmC, "tusou");
        spmScan = SpmHelper.replaceLastSegment(spmC, "saoma");
        spmWW = SpmHelper.replaceLastSegment(spmC, "wangwang");
        spmPicture = SpmHelper.replaceLastSegment(spmC, "picture");
    }

    public void setQuantity(String quantityCount) {
    }

    public void setLinkData(TitleSurgeonHelper linkData) {
    }
}
