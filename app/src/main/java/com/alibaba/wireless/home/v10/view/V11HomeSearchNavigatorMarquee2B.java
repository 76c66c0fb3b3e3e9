/*
 * Home search bar view that inflates a layout holding a rotating hint-word container, a
 * photo-search animation, a scan icon and a search button, and turns taps on them into click
 * tracking plus navigation. The first call to setWord reads a spm from the first hot word's track
 * info. It derives the per-button spm values from it and sends the exposure events once. Later
 * clicks reuse those values. Click handlers read the static config for target links, falling back
 * to fixed URLs when it or its link is empty, so setConfig should run before the user can tap.
 */
package com.alibaba.wireless.home.v10.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.shadingwords.HomeShadingWordsMarqueeTimerContainer2B;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.UrlQueryUtils;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HotWordHolder;
import com.alibaba.wireless.widget.title.SearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.alibaba.wireless.widget.title.SpmHelper;
import com.alibaba.wireless.widget.view.RedDot;

import app.nav2.NavRouter;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

/**
 * Handles taps on its three child controls through onClick, while a tap on the bar itself goes to
 * the background click listener set in init.
 */
public class V11HomeSearchNavigatorMarquee2B extends DataTrackSearchNavigator implements View.OnClickListener {
    /**
     * Static, so every instance shares it: setConfig on any instance replaces the links all
     * instances use when navigating.
     */
    public static Config config;
    /**
     * Guards the exposure events in setSpmCnt so they are sent once. Resetting it through
     * setExposed(false) lets the next setWord send them again.
     */
    private boolean isExposed;
    private final ImageService mImageServie;
    private SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener;
    private SearchNavigator.OnSearchClickListener mSearchClick;

    public HomeShadingWordsMarqueeTimerContainer2B mMarqueeTimerContainer;
    private View rightSearchCharacter;
    private LottieAnimationView mPhoto;
    /**
     * Filled only by setSpmc and not read by any other code here.
     */
    private String spmPhoto = "";
    /**
     * Holds the raw spm read from the first hot word. It stays empty until track info supplies
     * one, and while empty setSpmCnt re-derives the button spm values on each call.
     */
    private String spmCnt = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String scanSpm = "";
    private String searchPhotoSpm = "";
    private String searchButtonSpm = "";
    private AlibabaImageView mScan;

    public V11HomeSearchNavigatorMarquee2B(Context context) {
        this(context, null, 0);
    }

    public V11HomeSearchNavigatorMarquee2B(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public V11HomeSearchNavigatorMarquee2B(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageServie = ServiceLocator.get(ImageService.class);
        init();
    }

    private void init() {
        isExposed = false;
        // The layout is attached to this view, so the findViewById calls below must follow the
        // inflate or they find nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.v11_navigator_search_marquee_2b, this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBgClickListener != null) {
                    mBgClickListener.onSearchBgClick();
                }
            }
        });
        mPhoto = (LottieAnimationView) findViewById(R.id.search_navigator_center_photo_search_exp_lottie);
        mPhoto.setOnClickListener(this);

        rightSearchCharacter = findViewById(R.id.search_navigator_center_search_character_exp);
        rightSearchCharacter.setOnClickListener(this);
        mScan = (AlibabaImageView) findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);
        mMarqueeTimerContainer = (HomeShadingWordsMarqueeTimerContainer2B) findViewById(R.id.marqueetimercontainer);
        // The cast requires the search button's parent in the inflated layout to be a
        // LinearLayout. Its margins become 2dp top, right and bottom with none on the left.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightSearchCharacter.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, DensityUtil2.dipToPx(2.0F), DensityUtil2.dipToPx(2.0F), DensityUtil2.dipToPx(2.0F));
        rightSearchCharacter.setLayoutParams(layoutParams);
    }

    public void updateSearchIcon() {

    }


    /**
     * Derives the button spm values and sends exposures; setWord calls it before handing the words
     * to the marquee container.
     */
    private void setSpmCnt(JSONArray words) {
        if (spmCnt.length() == 0) {
            JSONObject jsonObject0 = null;
            // Each step of the nested track-info lookup is null-checked, so a missing level leaves
            // spmCnt empty instead of throwing.
            if (words != null && !words.isEmpty()) {
                jsonObject0 = (JSONObject) words.get(0);
            }
            JSONObject trackInfo = null;
            if (jsonObject0 != null) {
                trackInfo = jsonObject0.getJSONObject("trackInfo");
            }
            JSONObject uiTrackInfo = null;
            if (trackInfo != null) {
                uiTrackInfo = trackInfo.getJSONObject("uiTrackInfo");
            }
            JSONObject hotTrack = null;
            if (uiTrackInfo != null) {
                hotTrack = uiTrackInfo.getJSONObject("home_search_hot_a_word_click");
            }
            JSONObject args = null;
            if (hotTrack != null) {
                args = hotTrack.getJSONObject("args");
            }

            if (args != null && args.get("spm-cnt") != null) {
                spmCnt = (String) args.get("spm-cnt");
            }
            // With an spm of fewer than four segments, abc is empty and the three spm values are
            // built from an empty prefix.
            String abc = getSpmABC(spmCnt);
            searchButtonSpm = e.c(abc, "searchbutton");
            scanSpm = e.c(abc, "scan");
            searchPhotoSpm = e.c(abc, "searchphoto");
        }
        // The search button exposure is sent only if that button is visible at this moment, while
        // photo search and scan are always reported.
        if (!isExposed) {
            HashMap<String, String> photoSearchTrack = new HashMap<>();
            photoSearchTrack.put("spm-cnt", searchPhotoSpm);
            HashMap<String, String> scanTrack = new HashMap<>();
            scanTrack.put("spm-cnt", scanSpm);
            DataTrack.getInstance().viewExpose("", "home_newb_page_search_searchphoto", 0L, photoSearchTrack);
            DataTrack.getInstance().viewExpose("", "home_newb_page_search_scan", 0L, scanTrack);
            if (findViewById(R.id.search_navigator_center_search_character_exp).getVisibility() == View.VISIBLE) {
                HashMap<String, String> searchButtonTrack = new HashMap<>();
                searchButtonTrack.put("spm-cnt", searchButtonSpm);
                DataTrack.getInstance().viewExpose("", "home_newb_page_search_searchbutton", 0L, searchButtonTrack);
            }
            isExposed = true;
        }
    }


    /**
     * Skips the assignment when the URL is unchanged.
     */
    public void setLinkUrl(String url) {
        if (mLinkUrl.equals(url)) {
            return;
        }
        mLinkUrl = url;
    }


    private String mLinkUrl = "";

    // Keeps the first three segments (a.b.c.) of a spm with at least four segments
    private String getSpmABC(String fullSpm) {
        // Worked examples: "a.b.c.d.e" gives "a.b.c.", while "x.y.z" or an empty string gives "".
        // The trailing-dot check always passes because i stops at 2 while length minus one is at
        // least 3.
        String[] tempSplit = fullSpm.split("\\.");
        StringBuilder tempBuilder = new StringBuilder();
        if (tempSplit.length >= 4) {
            for (int i = 0; i < tempSplit.length && i < 3; i++) {
                tempBuilder.append(tempSplit[i]);
                if (i != tempSplit.length - 1) {
                    tempBuilder.append(".");
                }
            }
        }
        return tempBuilder.toString();
    }

    /**
     * Must be called before the search button is tapped for dealArgs to carry a non-empty spm.
     */
    public void setWord(JSONArray words, boolean isNewB) {
        setSpmCnt(words);
        mMarqueeTimerContainer.setData(words, isNewB);
    }

    public void onHomeInteractive() {
        mMarqueeTimerContainer.onHomeInteractive();
    }


    /**
     * Writes the search-button spm into the caller's tracking map. It is empty until setSpmCnt has
     * run, and the flag is set to "true" alongside it.
     */
    @Override
    public void dealArgs(HashMap<String, String> args) {
        args.put("spm-cnt", searchButtonSpm);
        args.put("arg1_none_prefix", "true");
    }

    /**
     * Recomputes the scan spm from spmCnt instead of using the field. When spmCnt has fewer than
     * four segments, the fixed fallback spm is used.
     */
    private void goToScan() {
        HashMap<String, String> map = new HashMap<String, String>();
        String abc = getSpmABC(spmCnt);
        String scanSpm;
        if (!TextUtils.isEmpty(abc)) {
            scanSpm = e.c(abc, "scan");
        } else {
            scanSpm = "a262eq.12498934.779263104759.scan";//默认值,兜底
        }
        map.put("spm-cnt", scanSpm);
        map.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("", "home_newb_page_search_scan", map);
        // A configured scan link wins over the fixed URL. Either way the spm is written into the
        // link and the URI passes through appendTabTag before navigation. Only the configured
        // branch logs the page button click.
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            String scanUrl =
                SpmHelper.setSpmParam(config.scanLink, scanSpm);
            Uri uri = Uri.parse(scanUrl);
            uri = appendTabTag(uri);
            Navn.from(getContext()).to(uri);
            UTLog.pageButtonClick("search_scan");
        } else {
            String scanUrl = SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", scanSpm);
            Uri uri = Uri.parse(scanUrl);
            uri = appendTabTag(uri);
            Navn.from(getContext()).to(uri);
        }
    }

    /**
     * Same spm derivation as the scan path. The configured link goes through Navn, while the
     * fallback URL goes through NavRouter.
     */
    private void gotoPhotoSearch() {
        HashMap<String, String> map = new HashMap<String, String>();
        String abc = getSpmABC(spmCnt);
        String photoSearchSpm;
        if (!TextUtils.isEmpty(abc)) {
            photoSearchSpm = e.c(abc, "searchphoto");
        } else {
            photoSearchSpm = "a262eq.12498934.779263104759.searchphoto";//默认值,兜底
        }

        map.put("spm-cnt", photoSearchSpm);
        map.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("", "home_newb_page_search_searchphoto", map);
        if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
            String photoSearchUrl =
                    SpmHelper.setSpmParam(config.photoSearchLink, photoSearchSpm);
            Uri uri = Uri.parse(photoSearchUrl);
            uri = appendTabTag(uri);
            Navn.from(getContext())
                    .to(uri);
        } else {
            String photoSearchUrl =
                    SpmHelper.setSpmParam("http://photosearch.market.example/index.htm", photoSearchSpm);
            Uri uri = Uri.parse(photoSearchUrl);
            uri = appendTabTag(uri);
            NavRouter.create(null).navigate(uri);
        }
    }

    /**
     * Opens the hot word's result URL when one is built; otherwise it falls back to the input
     * page. In every case both the click listener and onSearchClick receive the hot word JSON
     * afterwards.
     */
    public void gotoSearchResult() {
        String url = HotWordHolder.getInstance().buildUrl();
        if (!TextUtils.isEmpty(url)) {
            Map<String, ?> spmMap = SpmDataCenter.getInstance().getSpmViewValues(
                PageUtil.getPageName(), "", 0);
            String pageSpmCnt = (String) spmMap.get("spm-cnt");
            if (TextUtils.isEmpty(pageSpmCnt)) {
                NavRouter.create(null).navigate(Uri.parse(url));
            } else {
                // Example: a page spm-cnt of "a.b.c.d" yields "b". That value replaces segment 1
                // of the URL's spm, and segment 3 becomes "searchbutton". A page spm with no dot
                // leaves the URL untouched.
                String[] spmCntArr = pageSpmCnt.split("\\.");
                if (spmCntArr.length >= 2) {
                    String realSpmCnt = spmCntArr[1];
                    String tempUrl = SpmHelper.setSpmSegment(1, url, realSpmCnt);
                    tempUrl = SpmHelper.setSpmSegment(3, tempUrl, "searchbutton");
                    NavRouter.create(null).navigate(Uri.parse(tempUrl));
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

    private void gotoInputSearch() {
        // A configured input URL takes priority and returns early. Otherwise the hot word link is
        // used with the last segment of its spm replaced by "search", or the fixed input URL when
        // the link is empty.
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext())
                    .to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("from_home_searchbar", true);
        String url = HotWordHolder.getInstance().getLinkUrl();
        if (!TextUtils.isEmpty(url)) {
            String oldSpm = UrlQueryUtils.getQueryParam(url, "spm");
            String spm = SpmHelper.replaceLastSegment(oldSpm, "search");
            url = UrlQueryUtils.replaceQueryParam(url, "spm", spm);

        } else {
            url = "http://search.m.market.example/input/index.htm";
        }
        NavRouter.create(null).navigate(Uri.parse(url));
        // The transition check reads the URL that was navigated to.
        doIfCloseAnim(url);
    }

    /**
     * Disables the activity transition only when the URL has a showAnim value other than "true",
     * compared ignoring case. For example, showAnim=false removes the animation, while a missing
     * parameter keeps the default. Non-activity contexts are left alone.
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String isShowAnim = uri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(isShowAnim) && !"true".equalsIgnoreCase(isShowAnim)) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);

            }

        }
    }

    /**
     * Dispatches by view id to scan, photo search or the search result page. Any other id does
     * nothing.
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

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Saves the view's selected flag before swapping in the new state list drawable and sets it
     * again afterwards. The icon keeps the selected or unselected look it had.
     */
    private void updateIconDrawable(final ImageView view, final StateListDrawable drawable) {
        boolean isSelected = view.isSelected();
        view.setImageDrawable(drawable);
        view.setSelected(isSelected);
    }

    /**
     * White style uses the drawable resource. Otherwise the bar gets a white rounded background
     * with an orange 2dp border.
     */
    public void setWhiteStyle(boolean isWhite) {
        if (isWhite) {
            setBackground(getResources().getDrawable(R.drawable.bg_search_normal_2b));
        } else {
            setBackgroundForColor("#FF5B00");
        }
    }

    /**
     * Builds a white rectangle with 4dp corners and adds a 2dp border only for a non-empty color.
     * An empty color gives the search button the plain shape, and any other color gives it the
     * right-radius shape. A color that fails to parse throws inside the try, leaving both
     * backgrounds as they were.
     */
    public void setBackgroundForColor(String hexColor) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            if (!TextUtils.isEmpty(hexColor)) {
                gradientDrawable.setStroke(DensityUtil2.dipToPx(2.0F), Color.parseColor(hexColor));
            }
            gradientDrawable.setCornerRadius(DensityUtil2.dipToPx(4.0F));
            setBackground(gradientDrawable);
            if (TextUtils.isEmpty(hexColor)) {
                rightSearchCharacter.setBackground(getResources().getDrawable(R.drawable.shape_new_b_search));
            } else {
                rightSearchCharacter.setBackground(getResources().getDrawable(R.drawable.shape_new_b_search_right_radius));
            }
        } catch (Exception ignored) {
        }

    }

    public void setSearchStyle(boolean isWhite) {

    }

    @Override
    public void setReddotNumSize(int num) {

    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {

    }

    @Override
    public void setSearchBackground(Drawable drawable) {

    }

    /**
     * The instance setter writes the shared static field, then forwards the same config to the
     * marquee container.
     */
    public void setConfig(Config config) {
        this.config = config;
        if (mMarqueeTimerContainer != null) {
            mMarqueeTimerContainer.setConfig(config);
        }
    }

    /**
     * Makes the photo-search view visible before applying the icon.
     */
    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        mPhoto.setVisibility(View.VISIBLE);
        updateIconDrawable(mPhoto, drawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {

    }

    /**
     * Makes the scan view visible before applying the icon.
     */
    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        mScan.setVisibility(View.VISIBLE);
        updateIconDrawable(mScan, drawable);
    }

    @Override
    public void bindSearchLogo(String url) {

    }

    /**
     * The listener is called from gotoSearchResult after navigation, with the hot word JSON.
     */
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }

    /**
     * The listener runs when the bar itself, not one of its child controls, is tapped.
     */
    public void setmBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener bgClickListener) {
        this.mBgClickListener = bgClickListener;
    }

    @Override
    public String getEventName() {
        return "home_newb_page_search_searchbutton";
    }

    @Override
    public RedDot getmWWReddot() {
        // No red dot exists in this bar, so callers get null.
        return null;
    }


    /**
     * These spms take the given value with its last segment replaced.
     */
    public void setSpmc(String spmc) {
        spmSearch = SpmHelper.replaceLastSegment(spmc, "search");
        spmPhoto = SpmHelper.replaceLastSegment(spmc, "tusou");
        spmScan = SpmHelper.replaceLastSegment(spmc, "saoma");
    }

    /**
     * Lets the owner re-arm or suppress the one-time exposure sent on the next setWord.
     */
    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }

    public boolean isExposed() {
        return isExposed;
    }
}
