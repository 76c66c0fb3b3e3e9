/*
 * A home-page search bar view with a photo-search animation icon, a search-character image, a scan
 * icon and a marquee of shading words, each click leading to its own page. Clicks on the three
 * icons lead to scan, photo search or a search result page, and each click first sends a tracking
 * event whose spm value is built from the first three segments of spmCnt. setWord must feed the
 * bar's data: it derives spmCnt and the button spm strings from the first word's tracking info,
 * sends the exposure events once, then hands the words to the marquee container. The static config
 * is shared by every instance and supplies the scan, photo-search and input-search links.
 */
package com.alibaba.wireless.home.v10.view;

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
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.v10.shadingwords.HomeShadingWordsMarqueeTimerContainer;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.widget.UrlQueryUtils;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HotWordHolder;
import com.alibaba.wireless.widget.title.SearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.alibaba.wireless.widget.title.SpmHelper;
import com.alibaba.wireless.widget.view.RedDot;

import java.util.HashMap;

import logging.AppLogger;

import app.nav2.NavRouter;

import service.ServiceLocator;

public class V11HomeSearchNavigatorMarquee extends DataTrackSearchNavigator implements View.OnClickListener {
    /**
     * Image loader fetched once per instance from the service locator; init and updateSearchIcon
     * both bind the search-character image through it.
     */
    private final ImageService mImageServie = ServiceLocator.get(ImageService.class);
    /**
     * Guards the one-time exposure events in setSpmCnt; setExposed(false) re-arms them.
     */
    private boolean isExposed;
    private LottieAnimationView mPhoto;
    private AlibabaImageView mScan;
    private String spmPhoto = "";
    private String spmCnt = "";
    private String spmSearch = "";
    private String spmScan = "";
    /**
     * These three are filled by setSpmCnt from spmCnt and read by the exposure events and
     * dealArgs.
     */
    private String scanSpm = "";
    private String searchPhotoSpm = "";
    private String searchButtonSpm = "";
    private String mLinkUrl = "";
    /**
     * Static, so a setConfig call on any instance changes the links used by every instance.
     */
    public static Config config;
    public HomeShadingWordsMarqueeTimerContainer mMarqueeTimerContainer;
    private SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener;
    private SearchNavigator.OnSearchClickListener mSearchClick;

    public V11HomeSearchNavigatorMarquee(Context context) {
        this(context, null, 0);
    }

    public V11HomeSearchNavigatorMarquee(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V11HomeSearchNavigatorMarquee(@NonNull Context context,
                                         @Nullable AttributeSet attrs,
                                         @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view, then wires the clicks. Clicks on the bar background go
     * to mBgClickListener, and clicks on the three icons go to onClick.
     */
    private void init() {
        isExposed = false;
        LayoutInflater.from(getContext()).inflate(R.layout.v11_navigator_search_marquee, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBgClickListener != null) {
                    mBgClickListener.onSearchBgClick();
                }
            }
        });
        LottieAnimationView mPhotoLottie = findViewById(R.id.search_navigator_center_photo_search_exp_lottie);
        mPhotoLottie.setOnClickListener(this);
        mPhoto = mPhotoLottie;
        AlibabaImageView mCharacterImg = findViewById(R.id.search_navigator_center_search_character_exp);
        mCharacterImg.setOnClickListener(this);
        String cloudCharacterUrl = "https://img.market.example/imgextra/i1/O1CN01cKxKWu1zDUguwLA1T_!!6000000006680-2-tps-216-136.png";
        mImageServie.bindImage(mCharacterImg, cloudCharacterUrl);
        mScan = findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);
        // The marquee container is kept for setConfig, setWord and onHomeInteractive.
        mMarqueeTimerContainer = (HomeShadingWordsMarqueeTimerContainer) findViewById(R.id.marqueetimercontainer);
    }

    /**
     * Adds the search-button spm and the no-prefix flag to the tracking args the caller passes in.
     * searchButtonSpm stays empty until setSpmCnt has run.
     */
    @Override
    public void dealArgs(HashMap<String, String> attachArgs) {
        attachArgs.put("spm-cnt", this.searchButtonSpm);
        attachArgs.put("arg1_none_prefix", "true");
    }

    /**
     * This bar has no red dot, so callers get null. The red-dot, background, logo, search and WW
     * icon setters that follow are left empty.
     */
    @Override
    public RedDot getmWWReddot() {
        return null;
    }

    @Override
    public void setReddotNumSize(int num) {

    }

    @Override
    public void setSearchBackground(Drawable drawable) {

    }

    @Override
    public void bindSearchLogo(String logoURL) {

    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {

    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {

    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        mPhoto.setVisibility(VISIBLE);
        updateIconDrawable(mPhoto, drawable);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        mScan.setVisibility(VISIBLE);
        updateIconDrawable(mScan, drawable);
    }

    /**
     * Reads the selected flag before swapping the drawable and sets it again afterwards, so the
     * new state list shows the state matching the icon's current selection.
     */
    private void updateIconDrawable(ImageView iconView, StateListDrawable drawable) {
        boolean selected = iconView.isSelected();
        iconView.setImageDrawable(drawable);
        iconView.setSelected(selected);
    }

    /**
     * Dispatches on view id. Only the three icon ids registered in init lead anywhere, and the
     * background has its own listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_navigator_center_photo_search_exp_lottie) {
            gotoPhotoSearch();
        } else if (v.getId() == R.id.search_navigator_center_search_character_exp) {
            gotoSearchResult();

        }
    }

    /**
     * Same event name that setSpmCnt uses for the search-button exposure.
     */
    @Override
    public String getEventName() {
        return "home_b_page_search_searchbutton";
    }

    public boolean isExposed() {
        return isExposed;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Also pushes the config to the marquee container when it exists, keeping both views on the
     * same settings.
     */
    public void setConfig(Config mConfig) {
        config = mConfig;
        if (mMarqueeTimerContainer != null) {
            mMarqueeTimerContainer.setConfig(config);
        }
    }

    /**
     * 设置白色风格
     */
    public void setWhiteStyle(boolean white) {
        // Picks one of two background drawables; no other styling changes.
        if (white) {
            setBackground(getResources().getDrawable(R.drawable.bg_search_white));
        } else {
            setBackground(getResources().getDrawable(R.drawable.bg_search_normal));
        }
    }

    /**
     * Only a present showAnim parameter that is not "true" (for example showAnim=false) turns off
     * the window transition. A missing parameter, or one set to true, keeps the default animation.
     * The Android call changes the pending transition, so callers run this right after navigating.
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String showAnimParam = Uri.parse(url).getQueryParameter("showAnim");
        if (TextUtils.isEmpty(showAnimParam) || "true".equalsIgnoreCase(showAnimParam)) {
            return;
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    /**
     * Keeps the first three dot segments and leaves a trailing dot, because with four or more
     * segments no index below 3 is the last one. For example, "a.b.c.d" becomes "a.b.c.", so
     * callers append a suffix without a dot. Input with fewer than four segments gives an empty
     * string.
     */
    private String getSpmABC(String spmcnt) {
        String[] spms = spmcnt.split("\\.");
        StringBuilder sbSpmcnt = new StringBuilder();
        //合法spm4段式
        if (spms.length >= 4) {
            for (int i = 0; i < spms.length; i++) {
                if (i >= 3) {
                    break;
                }
                sbSpmcnt.append(spms[i]);
                if (i != spms.length - 1) {
                    sbSpmcnt.append(".");
                }
            }
        }
        return sbSpmcnt.toString();
    }

    /**
     * Builds the scan spm from spmCnt, or uses the fixed fallback when spmCnt has fewer than four
     * segments. It logs the click before navigating. The same spm goes into both the tracking
     * event and the link.
     */
    private void goToScan() {
        Uri linkUri = null;
        HashMap<String, String> args = new HashMap<String, String>();
        String spmD = getSpmABC(spmCnt);
        String spmValue;
        if (!TextUtils.isEmpty(spmD)) {
            spmValue = spmD + "scan";
        } else {
            spmValue = "a262eq.12498934." + "779263104759" + ".scan";
        }
        args.put("spm-cnt", spmValue);
        args.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("", "home_b_page_search_scan", args);
        // A configured scan link wins; otherwise the built-in scan page is used, with the spm set
        // on it either way.
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            linkUri = Uri.parse(SpmHelper.setSpmParam(config.scanLink, spmValue));
        } else {
            linkUri = Uri.parse(SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmValue));
        }
        linkUri = appendTabTag(linkUri);
        Navn.from(getContext()).to(linkUri);
    }

    /**
     * Prefers the configured input URL. Otherwise it takes the hot word's link and rewrites the
     * last segment of its spm parameter to "search". When no hot word link exists, it falls back
     * to the built-in input page.
     */
    private void gotoInputSearch() {
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Uri uri = Uri.parse(config.getSearchInputUrl());
            Navn.from(getContext()).to(uri);
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            Intent intent = new Intent();
            intent.putExtra("from_home_searchbar", true);
            String li = HotWordHolder.getInstance().getLinkUrl();
            //根据url里面的spm自动生成搜索的spm
            if (!TextUtils.isEmpty(li)) {
                String spmCnt = UrlQueryUtils.getQueryParam(li, "spm");
                String finalSpm = SpmHelper.replaceLastSegment(spmCnt, "search");
                li = UrlQueryUtils.replaceQueryParam(li, "spm", finalSpm);
            } else {
                // 兜底
                li = "http://search.m.market.example/input/index.htm";
            }
            NavRouter.create(null).navigate(Uri.parse(li));
            // The animation check reads the url navigated to.
            doIfCloseAnim(li);
        }
    }

    /**
     * Same spm derivation as goToScan, with the suffix searchphoto. A configured link goes through
     * Navn and returns early; the default page goes through NavRouter instead.
     */
    private void gotoPhotoSearch() {
        HashMap<String, String> attachArgs = new HashMap<String, String>();
        String spmD = getSpmABC(spmCnt);
        String spmValue;
        if (!TextUtils.isEmpty(spmD)) {
            spmValue = spmD + "searchphoto";
        } else {
            spmValue = "a262eq.12498934." + "779263104759" + ".searchphoto";
        }
        attachArgs.put("spm-cnt", spmValue);
        attachArgs.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("",
                "home_b_page_search_searchphoto", attachArgs);
        Uri linkUri = null;
        if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
            linkUri = appendTabTag(Uri.parse(SpmHelper.setSpmParam(config.photoSearchLink, spmValue)));
            Navn.from(getContext()).to(linkUri);
            return;
        }
        linkUri = appendTabTag(Uri.parse(SpmHelper.setSpmParam("http://photosearch.market.example/index.htm", spmValue)));
        NavRouter.create(null).navigate(linkUri);

    }

    /**
     * Derives three spm variants from one spm by swapping its last segment: search, tusou and
     * saoma.
     */
    public void setSpmc(String spmc) {
        spmSearch = SpmHelper.replaceLastSegment(spmc, "search");
        spmPhoto = SpmHelper.replaceLastSegment(spmc, "tusou");
        spmScan = SpmHelper.replaceLastSegment(spmc, "saoma");
    }

    /**
     * Assigns only when the value differs from the stored one.
     */
    public void setLinkUrl(String linkUrl) {
        if (mLinkUrl.equals(linkUrl)) {
            return;
        }
        mLinkUrl = linkUrl;
    }

    /**
     * When the hot word yields a URL, it takes the current page's spm-cnt. If that has at least
     * two segments, it sets spm segment 1 of the URL to the page's second segment and segment 3 to
     * searchbutton. With no URL it falls back to input search. In every branch, both click
     * listeners then receive the hot word JSON.
     */
    public void gotoSearchResult() {
        String url = HotWordHolder.getInstance().buildUrl();
        if (!TextUtils.isEmpty(url)) {
            String spmc = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt");
            if (TextUtils.isEmpty(spmc)) {
                NavRouter.create(null).navigate(Uri.parse(url));
            } else {
                String[] setpmList = spmc.split("\\.");
                if (setpmList.length >= 2) {
                    url = SpmHelper.setSpmSegment(1, url, setpmList[1]);
                    url = SpmHelper.setSpmSegment(3, url, "searchbutton");
                    NavRouter.create(null).navigate(Uri.parse(url));
                } else {
                    NavRouter.create(null).navigate(Uri.parse(url));
                }
            }
        } else {
            gotoInputSearch();
        }
        if (mSearchClick != null) {
            mSearchClick.onSearchClick(HotWordHolder.getInstance().toJson());
        }
        onSearchClick(HotWordHolder.getInstance().toJson());
    }

    /**
     * The spm strings are derived only while spmCnt is still empty, so the first array that
     * carries spm-cnt fixes them. Arrays without it leave spmCnt empty, and derivation repeats on
     * the next call.
     */
    private void setSpmCnt(JSONArray jsonArray) {
        JSONObject jsonObject = null;
        if (this.spmCnt.length() == 0) {
            if (jsonArray != null && !jsonArray.isEmpty()) {
                jsonObject = (JSONObject) jsonArray.get(0);
            }
            // Each step of the trackInfo, uiTrackInfo, click and args chain is null-checked, so a
            // missing level just leaves spmCnt unchanged.
            JSONObject trackInfo = jsonObject != null ? jsonObject.getJSONObject("trackInfo") : null;
            JSONObject uiTrackInfo = trackInfo != null ? trackInfo.getJSONObject("uiTrackInfo") : null;
            JSONObject jSONObjectClick = uiTrackInfo != null
                    ? uiTrackInfo.getJSONObject("home_search_hot_a_word_click") : null;
            JSONObject jSONObjectArgs = jSONObjectClick != null ? jSONObjectClick.getJSONObject("args") : null;
            if (jSONObjectArgs != null && jSONObjectArgs.get("spm-cnt") != null) {
                this.spmCnt = (String) jSONObjectArgs.get("spm-cnt");
            }
            String strAB = this.spmCnt;
            // If building the combined spm throws, the exception is logged and strAB keeps the raw
            // spmCnt.
            try {
                strAB = DataTrackHelper.getSpmb() + "." + DataTrackHelper.extractCDotD(this.spmCnt);
            } catch (Exception e) {
                AppLogger.log("", e.toString());
            }

            if (strAB != null) {
                // A combined value with fewer than four segments becomes an empty string here,
                // leaving the spm strings as just their suffixes, such as searchbutton.
                strAB = getSpmABC(strAB);
            }
            this.searchButtonSpm = strAB + "searchbutton";
            this.scanSpm = strAB + "scan";
            this.searchPhotoSpm = strAB + "searchphoto";
        }
        // Photo and scan exposures are always sent. The search-button exposure is sent only while
        // the character image is visible, since an exposure is only recorded for a view the user
        // can see.
        if (!this.isExposed) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("spm-cnt", this.searchPhotoSpm);
            HashMap<String, String> args1 = new HashMap<String, String>();
            args1.put("spm-cnt", this.scanSpm);
            DataTrack.getInstance().viewExpose("", "home_b_page_search_searchphoto", 0, args);
            DataTrack.getInstance().viewExpose("", "home_b_page_search_scan", 0, args1);
            View mCharacterImg = findViewById(R.id.search_navigator_center_search_character_exp);
            if (mCharacterImg.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args2 = new HashMap<String, String>();
                args2.put("spm-cnt", this.searchButtonSpm);
                DataTrack.getInstance().viewExpose("", "home_b_page_search_searchbutton", 0, args2);
            }
            this.isExposed = true;
        }
    }

    /**
     * Rebinds the same fixed image that init loads into the search-character view.
     */
    public void updateSearchIcon() {
        View mCharacterImg = findViewById(R.id.search_navigator_center_search_character_exp);
        String cloudCharacterUrl = "https://img.market.example/imgextra/i1/O1CN01cKxKWu1zDUguwLA1T_!!6000000006680-2-tps-216-136.png";
        mImageServie.bindImage((AlibabaImageView) mCharacterImg, cloudCharacterUrl);
    }

    /**
     * setSpmCnt runs first, so the spm values and exposures are in place before the marquee
     * receives the words.
     */
    public void setWord(JSONArray jsonArray, boolean isAppear) {
        setSpmCnt(jsonArray);
        mMarqueeTimerContainer.setData(jsonArray, isAppear);
    }

    /**
     * Passes the home page's interactive signal on to the marquee container.
     */
    public void onHomeInteractive() {
        mMarqueeTimerContainer.onHomeInteractive();
    }

    /**
     * Lets the caller reset the flag so the next setWord sends the exposure events again.
     */
    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }

    /**
     * Listener run when the bar background, not an icon, is clicked.
     */
    public void setmBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener) {
        this.mBgClickListener = mBgClickListener;
    }

    /**
     * Notified from gotoSearchResult with the hot word JSON, after navigation.
     */
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }
}
