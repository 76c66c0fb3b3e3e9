/*
 * Builds a search title bar from its layout: a scan icon, a photo-search icon, a text-search area,
 * a chat area with a red dot, a promotional picture and a rotating hot-word marquee. Most clicks
 * go through onClick, which dispatches by view id to navigation helpers. Each helper prefers a
 * link from the shared static Config and otherwise falls back to a default address tagged with an
 * spm value derived in setSpmc. setConfig stores the config, posts the picture binding, picks
 * white or daily drawables and passes the config to the marquee container. setWord reads config
 * and listener when it runs, so both should be set before it.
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
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.UrlQueryUtils;
import com.alibaba.wireless.widget.view.RedDot;
import app.nav2.NavRouter;
import service.ServiceLocator;
import reddot.RedDotEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 带有跑马灯的搜索栏
 */
public class SearchNavigatorMarquee extends BaseSearchNavigator implements View.OnClickListener {

    /**
     * Last value given to prepareWWIcon; it decides both the chat area's visibility and whether
     * the posted red-dot event carries the red dot or null.
     */
    private boolean mPromotionState;

    //增加顶部小红点
    private RedDot mWWReddot;


    //点击搜索栏
    private OnSearchBgClickListener mBgClickListener;
    /**
     * Called by gotoSearch with config.searchItem before navigating, and only when config and its
     * searchItem are both non-null.
     */
    private SearchNavigator.OnSearchClickListener mSearchClick;


    public interface OnSearchClickListener {
        void onSearchClick(JSONObject item);
    }

    public interface OnSearchBgClickListener {
        void onSearchBgClick();
    }

    /**
     * Handed to each new marquee adapter in setWord; setting it afterwards does not reach an
     * adapter that is already installed.
     */
    private OnSearchClickListener listener;

    private AlibabaImageView mPicArea;

    private ImageView mPhoto;
    private ImageView mScan;
    private TextView mSearch;
    private ImageView bgImageView;


    public MarqueeTimerContainer mMarqueeTimerContainer;
    /**
     * Static, so one Config is shared by every instance: setConfig on any instance replaces it for
     * all, and the navigation helpers read it at click time.
     */
    public static Config config;

    private TextView mTextView;
    private View mWWArea;
    private ImageView mWWIcon;
    private AlibabaImageView mSearchGif;
    private RelativeLayout mSearchCenterArea;

    public SearchNavigatorMarquee(Context context) {
        this(context, null, 0);
    }

    public SearchNavigatorMarquee(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance, after the base view
     * is built.
     */
    public SearchNavigatorMarquee(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view before any findViewById, so every lookup below depends
     * on those ids being in that layout.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_search_marquee, this);
        mScan = (ImageView) findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);
        mSearch = (TextView) findViewById(R.id.search_navigator_center_search);
        mSearch.setOnClickListener(this);
        mPhoto = (ImageView) findViewById(R.id.search_navigator_center_photo_search);
        mSearchCenterArea = (RelativeLayout) findViewById(R.id.search_navigator_center);
        mPhoto.setOnClickListener(this);
        mTextView = (TextView)findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mPicArea = (AlibabaImageView) findViewById(R.id.pic_hole);
        mWWArea = findViewById(R.id.search_navigator_ww_area);
        mWWArea.setOnClickListener(this);
        mMarqueeTimerContainer = (MarqueeTimerContainer) findViewById(R.id.marqueetimercontainer);
        mSearchGif = (AlibabaImageView)findViewById(R.id.search_navigator_center_search_gif);
        bgImageView = (ImageView)findViewById(R.id.search_navigator_center_bg);
        bgImageView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check runs at click time, so setmBgClickListener may be called
                    // after init.
                    if (null != mBgClickListener) {
                        mBgClickListener.onSearchBgClick();
                    }
                }
            }
        );
    }


    /**
     * These start empty, so until setSpmc is called the fallback addresses are built with an empty
     * spm.
     */
    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";
    private String spmPicture = "";
    /**父spm，由此推算各入口的spm*/
    public void setSpmc(String spm) {
        // Each entry's spm comes from the parent spm passed through SpmHelper.replaceLastSegment
        // with a per-entry keyword, so calling this again recomputes all five.
        spmC = spm;
        spmSearch = SpmHelper.replaceLastSegment(spmC, "search");
        spmPhoto = SpmHelper.replaceLastSegment(spmC, "tusou");
        spmScan = SpmHelper.replaceLastSegment(spmC, "saoma");
        spmWW = SpmHelper.replaceLastSegment(spmC, "wangwang");
        spmPicture = SpmHelper.replaceLastSegment(spmC, "picture");
    }

    //-----------------indexpage public interface---------------

    //绑定图片
    public void bindPicture(String url, final String link) {
        // Both an image url and a link are needed; if either is empty the area is hidden and no
        // listener, exposure log or image is set.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(link)) {
            mPicArea.setVisibility(GONE);
            return;
        }
        mPicArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("search_active_link");
                Navn.from(getContext()).to(Uri.parse(link));
            }
        });
        // Exposure is logged on every valid bind, before the image service loads the picture.
        UTLog.viewExpose("search_active_button");
        mPicArea.setVisibility(VISIBLE);
        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(mPicArea, url);
    }


    //设置跑马灯的热词
    public void setWord(JSONArray array) {
        // A new adapter is built on every call, capturing config and listener as they are at that
        // moment.
        HotWordMarquee marqueeAdapter = new HotWordMarquee();
        marqueeAdapter.setConfig(config);
        marqueeAdapter.setItems(array);
        if (listener != null) {
            marqueeAdapter.setSearchClickListener(listener);
        }
        mMarqueeTimerContainer.setMarqueeAdapter(marqueeAdapter);
    }


    //清理动画
    public void stopAnimator() {
        //这个地方直接通过设置一个超常的时间来实现
        mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    public void setQuantity(String quantity){
    }

    private String mQuantity = "";

    /**跳转链接*/
    private String mLinkUrl = "";
    public void setLinkUrl(String url){
        // An identical url is ignored; otherwise it is stored as a tag on the input view, which
        // gotoSearch reads as the "searchLink" extra.
        if(TextUtils.equals(mLinkUrl, url))return;
        mLinkUrl = url;
        mTextView.setTag(R.id.searchTextView, url);
    }


    /**改变图标的选中状态*/
    public void changeAllIconState(boolean selected){
        // Applies one selected flag to all four icons in turn.
        updateScanState(selected);
        updateSearchState(selected);
        updatePhotoState(selected);
        updateWWState(selected);
    }

    /**
     * The flag is not read here; the scan icon is only made visible.
     */
    public void updateScanState(boolean selected){
        mScan.setVisibility(VISIBLE);
    }
    public void updateSearchState(boolean selected){
        mSearch.setSelected(selected);
    }
    public void updatePhotoState(boolean selected){
        mPhoto.setSelected(selected);
    }
    public void updateWWState(boolean selected){
        mWWIcon.setSelected(selected);
    }




    @Override
    public void onClick(View v) {
        // Dispatches by view id: the input text and the search button both lead to gotoSearch, and
        // any other id does nothing, since the picture and background have their own listeners.
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_navigator_center_input
                || v.getId() == R.id.search_navigator_center_search) {//search area
            gotoSearch();
        } else if(v.getId() == R.id.search_navigator_center_photo_search){//拍照
            gotoPhotoSearch();
        } else if (v.getId() == R.id.search_navigator_ww_area) {//旺旺图标
            goToWW();
        }
    }


    /**
     * The selected state is saved and restored around setImageDrawable so the new
     * StateListDrawable shows the same state as the old one.
     */
    private void updateIconDrawable(ImageView imageView, StateListDrawable drawable) {
        final boolean isSelected = imageView.isSelected();
        imageView.setImageDrawable(drawable);
        imageView.setSelected(isSelected);
    }


    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        mScan.setVisibility(VISIBLE);
        updateIconDrawable(mScan, drawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        // Only visibility changes; the given drawable is not applied.
        mSearch.setVisibility(VISIBLE);

    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        mPhoto.setVisibility(VISIBLE);
        updateIconDrawable(mPhoto, drawable);
    }

    private void gotoPhotoSearch(){
        UTLog.pageButtonClick("search_pic_takephoto");
        // A non-empty config link goes through Navn; otherwise the default address, tagged with
        // spmPhoto, goes through NavRouter.
        if (null != config && !TextUtils.isEmpty(config.photoSearchLink)) {
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
        } else {
            NavRouter.create(null).navigate(Uri.parse(SpmHelper.setSpmParam("http://photosearch.1688.com/index.htm", spmPhoto)));
        }
    }

    public void hidePhotoSearch() {
        mPhoto.setVisibility(GONE);
    }

    public void changeToTopDocker(int height, int margin) {
        // The same value is used for both the top and the bottom margin.
        changeToTopDocker(height, margin, margin);

    }


    public void changeToTopDocker(int height, int margin, int bottomMargin) {
        if (mSearchCenterArea != null) {
            // Each value goes through DensityUtil2.toPx; for example changeToTopDocker(36, 8)
            // converts 36 for the height and 8 for both margins.
            int pxHeight = DensityUtil2.toPx(height);
            int pxMargin = DensityUtil2.toPx(margin);
            int pxBottomMargin = DensityUtil2.toPx(bottomMargin);
            ViewGroup.LayoutParams layoutParams = mSearchCenterArea.getLayoutParams();
            // Sizes change only when the params are LinearLayout.LayoutParams; otherwise nothing
            // changes but requestLayout still runs.
            if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                layoutParams.height = pxHeight;
                ((LinearLayout.LayoutParams) layoutParams).topMargin = pxMargin;
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = pxBottomMargin;
            }
            requestLayout();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * 红点展示和旺旺的展示
     */
    public void prepareWWIcon(boolean showWWIcon) {
        this.mPromotionState = showWWIcon;
        mWWArea.setVisibility(mPromotionState ? VISIBLE : GONE);
        // An unmeasured area is measured with zero specs, which are MeasureSpec.UNSPECIFIED, so it
        // gets a height before the next layout pass.
        if (mWWArea.getMeasuredHeight() == 0) {
            mWWArea.measure(0, 0);
            mWWArea.requestLayout();
        }
        // Subscribers receive the red dot when the area is shown and null when it is hidden; the
        // marquee icon is then set red in both cases.
        EventBus.getDefault().post(new RedDotEvent(mPromotionState ? mWWReddot : null));
        changeIcon();

    }



    private void changeIcon() {
        mMarqueeTimerContainer.setIconRed();
    }



    private void goToWW(){
        // The click is logged with spmWW as spm-cnt and "custom" as its source, before navigating
        // to config.wwLink or the default address tagged with spmWW.
        HashMap<String, String> otherMap = new HashMap<String, String>();
        otherMap.put("spm-cnt", spmWW);
        otherMap.put("spm-cnt-source","custom");
        UTLog.pageButtonClickExt("index_ww", otherMap);
        if(null != config && !TextUtils.isEmpty(config.wwLink)){
            Navn.from(getContext()).to(Uri.parse(config.wwLink));
        }else{
            Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://wangwang.m.1688.com/mainActivity.html", spmWW)));

        }
    }

    private void gotoSearch() {
        // The callback runs first, and navigation below happens whether or not it ran.
        if (null != mSearchClick && null != config && null != config.searchItem) {
            mSearchClick.onSearchClick(config.searchItem);
        }

        // A configured search input url takes priority, and its own showAnim parameter decides the
        // transition.
        if (null != config && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            Intent intent = new Intent();
            intent.putExtra("from_home_searchbar", true);
            if (mTextView.getTag(R.id.searchTextView) != null) {
                intent.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
            }

            // When the hot-word holder has a link, its spm parameter gets "search" as its last
            // segment; when it has none, the default input address is used.
            String link = HotWordHolder.getInstance().getLinkUrl();
            String url = "http://search.m.market.example/input/index.htm";
            if (!TextUtils.isEmpty(link)) {
                url = UrlQueryUtils.replaceQueryParam(link, "spm", SpmHelper.replaceLastSegment(UrlQueryUtils.getQueryParam(link, "spm"), "search"));
            }
            NavRouter.create(null).navigate(Uri.parse(url));
            // The showAnim check reads the default input address with spmSearch added.
            doIfCloseAnim(SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch));
        }
    }



    /**
     * Any non-empty showAnim other than "true" in any case, e.g. showAnim=false, turns off the
     * transition with overridePendingTransition(0, 0), and only when the context is an Activity; a
     * missing value or "TRUE" keeps the default animation.
     */
    private void doIfCloseAnim(String url) {
        // showAnim默认为true,如果设为false，隐藏进入动画
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showAnim = uri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim)) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Logs the click but navigates only when config has an activity marketing link; there is no
     * fallback address.
     */
    private void goToActive(){
        UTLog.pageButtonClick("search_pic_activity");
        if(null != config && !TextUtils.isEmpty(config.activityMarketingLink)){
            Navn.from(getContext()).to(Uri.parse(config.activityMarketingLink));
        }
    }



    private void goToScan() {
        // No click is logged here, unlike the other entries; the fallback address is tagged with
        // spmScan.
        if (null != config && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmScan)));
        }
    }


    public void setListener(OnSearchClickListener listener) {
        this.listener = listener;
    }


    /**
     * Stores the callback that gotoSearch fires with config.searchItem.
     */
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }



    /**
     * Stores the callback fired by taps on the search background image.
     */
    public void setmBgClickListener(OnSearchBgClickListener mBgClickListener) {
        this.mBgClickListener = mBgClickListener;
    }

    //------new--------//

    @Override
    public void setReddotNumSize(int size) {
        // Passes the size straight to the chat-area red dot.
        mWWReddot.setNumSize(size);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        // Replaces the background of the whole center search area.
        mSearchCenterArea.setBackground(drawable);
    }

    @Override
    public RedDot getmWWReddot() {
        return mWWReddot;
    }

    public void setConfig(final Config config) {
        this.config = config;
        if(config != null){
            // The binding is posted to the shared handler and reads the captured parameter, so it
            // uses this call's config even if the static field changes before it runs.
            Handler_.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String activityMarketingImgUrl = config.activityMarketingImgUrl;
                    String activityMarketingLink = config.activityMarketingLink;
                    bindPicture(activityMarketingImgUrl, activityMarketingLink);
                }
            });
        }

        // setQuantity is called only when config has a searchItem.
        if(config != null && config.searchItem != null){
            setQuantity(config.getQuantity());
        }

        // A null config or a false isWhiteStyle gives the daily drawables for scan, search,
        // background and photo.
        if(null != config && config.isWhiteStyle()){
            mScan.setBackground(getResources().getDrawable(R.drawable.v9_saoma_white));
            bgImageView.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_dacu));
            mSearch.setBackground(getResources().getDrawable(R.drawable.navigator_search_text_bg_dacu));
            mPhoto.setImageResource(R.drawable.v9_search_photo_red);
        }else{
            mScan.setBackground(getResources().getDrawable(R.drawable.v9_saoma_red));
            mSearch.setBackground(getResources().getDrawable(R.drawable.navigator_search_text_bg_daily));
            bgImageView.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_daily));
            mPhoto.setImageResource(R.drawable.v9_search_photo_black);
        }
        // The container also receives the config when it is null.
        if (mMarqueeTimerContainer != null) {
            mMarqueeTimerContainer.setConfig(config);
        }

    }


    @Override
    public void bindSearchLogo(String url) {

    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        // The chat icon is made visible, then given the drawable while keeping its selected state.
        mWWIcon.setVisibility(VISIBLE);
        updateIconDrawable(mWWIcon, drawable);
    }


}
