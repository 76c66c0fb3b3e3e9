/*
 * A home-page search bar that inflates its own layout and sends clicks on the scan icon, the
 * photo-search icon and the search-button image to navigation helpers. It also passes rotating
 * hint words to a marquee container. setWord is the data entry point: it first derives tracking
 * spm values from the first word's track info and sends exposure events, then hands the words to
 * the marquee. Each navigation helper prefers a link from the static Config and otherwise falls
 * back to a fixed URL tagged with spm values from setSpmc or derived in setSpmCnt. Because config
 * is static, setConfig on one instance changes what every instance navigates to.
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
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.shadingwords.HomeShadingWordsMarqueeTimerContainer2C;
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

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import app.nav2.NavRouter;
import service.ServiceLocator;

/**
 * 首页搜索导航栏，底纹词轮播展示
 */
public class V11HomeSearchNavigatorMarquee2C extends DataTrackSearchNavigator implements View.OnClickListener {
    /**
     * Shared by all instances; the navigation helpers read it at click time, so null means every
     * click uses the fallback URLs.
     */
    public static Config config;
    private final ImageService imageService = ServiceLocator.get(ImageService.class);
    public HomeShadingWordsMarqueeTimerContainer2C mMarqueeTimerContainer;
    private LinearLayout bgLiner;
    private String currentTabSpmd;
    private boolean isExposed;
    private AlibabaImageView ivRightPhoto;
    private SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener;
    private LottieAnimationView mPhoto;
    private AlibabaImageView mScan;
    private SearchNavigator.OnSearchClickListener mSearchClick;
    private AlibabaImageView rightSearchCharacter;
    /**
     * The spmPhoto, spmSearch and spmScan fields are filled by setSpmc. The spm fields from
     * scanSpm onward are filled by setSpmCnt. All start empty, so tracking sent before they are
     * set carries an empty spm.
     */
    private String spmPhoto = "";
    private String spmCnt = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String scanSpm = "";
    private String searchPhotoSpm = "";
    private String searchButtonSpm = "";
    private String searchBoxSpm = "";
    private String mLinkUrl = "";

    public V11HomeSearchNavigatorMarquee2C(Context context) {
        this(context, null, 0);
    }

    public V11HomeSearchNavigatorMarquee2C(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V11HomeSearchNavigatorMarquee2C(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void bindSearchLogo(String url) {
    }

    /**
     * Turns off the transition animation only when the URL has a showAnim parameter whose value is
     * not "true" (case ignored). A missing parameter, an empty URL or a non-Activity context
     * leaves the default animation. Callers run it right after navigating so the override applies
     * to the transition just started.
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String showAnim = Uri.parse(url).getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim) && getContext() instanceof Activity) {
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    @Override
    public String getEventName() {
        return "c_page_search_btn_click";
    }

    /**
     * Keeps the first three dot-separated segments, each followed by a dot, when there are at
     * least four segments. For example, "a.b.c.d" gives "a.b.c." and "a.b.c.d.e" also gives
     * "a.b.c.". Anything shorter, including an empty string, gives "".
     */
    private String getSpmABC(String spm) {
        String[] segments = spm.split("\\.");
        StringBuilder sb = new StringBuilder();
        if (segments.length >= 4) {
            // 取前三段，每段后接"."
            for (int i = 0; i < segments.length && i < 3; i++) {
                sb.append(segments[i]);
                if (i != segments.length - 1) {
                    sb.append(".");
                }
            }
        }
        return sb.toString();
    }

    @Override
    public RedDot getmWWReddot() {
        return null;
    }

    /**
     * When the config has a scan link, the click is tracked with scanSpm through DataTrack.
     * Otherwise it is logged through UTLog, and the fixed scan page is opened with spmScan as its
     * spm parameter.
     */
    private void goToScan() {
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("spm-cnt", scanSpm);
            DataTrack.getInstance().viewClick("", "search_scan", args);
            return;
        }
        UTLog.pageButtonClick("search_scan");
        Navn.from(getContext()).to(Uri.parse(SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmScan)));
    }

    /**
     * When the config has no input URL, the hot word's link is reused with the last segment of its
     * spm replaced by "search". If there is no hot word link, the fixed input page is opened.
     */
    private void gotoInputSearch() {
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            Intent intent = new Intent();
            intent.putExtra("from_home_searchbar", true);
            String keywordsLinkUrl = HotWordHolder.getInstance().getLinkUrl();
            String url = "http://search.m.market.example/input/index.htm";
            if (!TextUtils.isEmpty(keywordsLinkUrl)) {
                String spm = UrlQueryUtils.getQueryParam(keywordsLinkUrl, "spm");
                String newSpm = SpmHelper.replaceLastSegment(spm, "search");
                url = UrlQueryUtils.replaceQueryParam(keywordsLinkUrl, "spm", newSpm);
            }
            NavRouter.create(null)
                    .navigate(Uri.parse(url));
            // The showAnim check reads the navigated URL.
            doIfCloseAnim(url);
        }
    }

    /**
     * The click is tracked before either branch runs, so it is counted whether the config link or
     * the fixed photo-search page is opened.
     */
    private void gotoPhotoSearch() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("spm-cnt", searchPhotoSpm);
        DataTrack.getInstance().viewClick("", "search_pic_takephoto", args);
        if ((config == null) || TextUtils.isEmpty(config.photoSearchLink)) {
            NavRouter.create(null)
                    .navigate(Uri.parse(SpmHelper.setSpmParam("http://photosearch.market.example/index.htm", spmPhoto)));
        } else {
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
        }
    }

    /**
     * Runs from the constructor after super, so all findViewById lookups depend on the inflated
     * layout containing these ids. A click anywhere on the bar that no child handles goes to the
     * background listener, if one is set.
     */
    private void init() {
        isExposed = false;
        LayoutInflater.from(getContext()).inflate(R.layout.v11_navigator_search_marquee_2c, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBgClickListener != null) {
                    mBgClickListener.onSearchBgClick();
                }
            }
        });
        findViewById(R.id.search_navigator_center_photo_search_exp).setOnClickListener(this);
        rightSearchCharacter = (AlibabaImageView) findViewById(R.id.search_navigator_center_search_character_exp);
        rightSearchCharacter.setOnClickListener(this);
        imageService.bindImage(rightSearchCharacter,
                "https://cdn.marketplace.example/imgextra/i1/O1CN01KqjEjw258oNwWcTAt_!!6000000007482-2-tps-232-168.png");
        mScan = (AlibabaImageView) findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);
        mMarqueeTimerContainer = (HomeShadingWordsMarqueeTimerContainer2C) findViewById(R.id.marqueetimercontainer);
        bgLiner = (LinearLayout) findViewById(R.id.search_navigator_bg);
        bgLiner.setTag(R.id.POP_ANIM_TARGET, "sousuokuang");

        // Same view as the photo-search click target registered above; this keeps a typed
        // reference for setWhiteStyleV2.
        ivRightPhoto = (AlibabaImageView) findViewById(R.id.search_navigator_center_photo_search_exp);
    }

    public boolean isExposed() {
        return isExposed;
    }

    /**
     * Dispatches by view id; clicks on other ids do nothing. A malformed URL in gotoSearchResult
     * is rethrown unchecked, so it crashes the click instead of being ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_navigator_center_photo_search_exp) {
            gotoPhotoSearch();
        } else if (v.getId() == R.id.search_navigator_center_search_character_exp) {
            try {
                gotoSearchResult();
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Forwards to the marquee container; mMarqueeTimerContainer is set in init, so this relies on
     * the layout providing it.
     */
    public void onHomeInteractive() {
        mMarqueeTimerContainer.onHomeInteractive();
    }

    /**
     * Returns without effect while mPhoto is null.
     */
    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        if (mPhoto == null) {
            return;
        }
        mPhoto.setVisibility(VISIBLE);
        updateIconDrawable(mPhoto, drawable);
    }

    @Override
    public void setReddotNumSize(int size) {
    }

    /**
     * Shows the scan icon and swaps its drawable while keeping its selected state; mScan is set in
     * init, so no null check is made.
     */
    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        mScan.setVisibility(VISIBLE);
        updateIconDrawable(mScan, drawable);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {

    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {

    }

    /**
     * Writes the shared static field and, once init has found the marquee container, forwards the
     * same config to it.
     */
    public void setConfig(Config config) {
        V11HomeSearchNavigatorMarquee2C.config = config;
        if (mMarqueeTimerContainer != null) {
            mMarqueeTimerContainer.setConfig(config);
        }
    }

    /**
     * gotoSearchResult compares this value with "1688selected" to decide whether to add
     * tabCode=yanxuanTab to the result URL.
     */
    public void setCurrentTab(String name) {
        this.currentTabSpmd = name;
    }

    public void setExposed(boolean exposed) {
        this.isExposed = exposed;
    }

    public void setLinkUrl(String linkUrl) {
        if (this.mLinkUrl.equals(linkUrl)) {
            return;
        }
        this.mLinkUrl = linkUrl;
    }

    /**
     * Derives three spm values from one spm-c by replacing its last segment with "search", "tusou"
     * or "saoma". These feed the fallback search, photo and scan URLs.
     */
    public void setSpmc(String spmc) {
        spmSearch = SpmHelper.replaceLastSegment(spmc, "search");
        spmPhoto = SpmHelper.replaceLastSegment(spmc, "tusou");
        spmScan = SpmHelper.replaceLastSegment(spmc, "saoma");
    }

    public void setWhiteStyle(boolean whiteStyle) {
        if (whiteStyle) {
            setBackground(getResources().getDrawable(R.drawable.bg_search_white));
        } else {
            setBackground(getResources().getDrawable(R.drawable.bg_search_normal));
        }
    }

    /**
     * Switches the background and photo icon between the white and normal 2C variants. In white
     * style it also gives the search-button image 2dp top, right and bottom margins. The layout
     * params are changed in place and then set again so the new margins take effect.
     */
    public void setWhiteStyleV2(boolean whiteStyle) {
        LinearLayout.LayoutParams rightSearchCharacterLayoutParams = (LinearLayout.LayoutParams) rightSearchCharacter.getLayoutParams();
        if (whiteStyle) {
            bgLiner.setBackgroundResource(R.drawable.bg_search_normal_2c_white);
            ivRightPhoto.setImageResource(R.drawable.navigator_photo_search_2c_white);

            rightSearchCharacterLayoutParams.setMargins(0, DensityUtil2.dpToPx(2.0F), DensityUtil2.dpToPx(2.0F), DensityUtil2.dpToPx(2.0F));
        } else {
            bgLiner.setBackgroundResource(R.drawable.bg_search_normal_2c);
            ivRightPhoto.setImageResource(R.drawable.navigator_photo_search_2c);

            rightSearchCharacterLayoutParams.setMargins(0, 0, 0, 0);
        }
        rightSearchCharacter.setLayoutParams(rightSearchCharacterLayoutParams);
    }

    /**
     * Tracking runs before the marquee gets the data, so exposure events use spm values derived
     * from this same word list.
     */
    public void setWord(JSONArray wordArr, boolean isFromCache) {
        setSpmCnt(wordArr);
        mMarqueeTimerContainer.setData(wordArr, isFromCache);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {

    }

    public void setmBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener clickListener) {
        this.mBgClickListener = clickListener;
    }

    public void setmSearchClick(SearchNavigator.OnSearchClickListener listener) {
        this.mSearchClick = listener;
    }

    private void setSpmCnt(JSONArray wordArr) {
        // The spm prefixes are derived once, from the first word's tracking data. If no "args"
        // object with a spm-cnt is found, spmCnt stays empty and the derivation runs again on the
        // next call.
        if (spmCnt.length() == 0) {
            // Walks trackInfo, then uiTrackInfo, then home_search_hot_a_word_click, then args in
            // the first word; a missing level anywhere leaves the result null.
            JSONObject wordJson = wordArr != null && !wordArr.isEmpty() ? (JSONObject) wordArr.get(0) : null;
            JSONObject trackInfo = wordJson != null ? wordJson.getJSONObject("trackInfo") : null;
            JSONObject uiTrackInfo = trackInfo != null ? trackInfo.getJSONObject("uiTrackInfo") : null;
            JSONObject trackParams = uiTrackInfo != null ? uiTrackInfo.getJSONObject("home_search_hot_a_word_click") : null;
            JSONObject impressArg = trackParams != null ? trackParams.getJSONObject("args") : null;
            if (impressArg != null && impressArg.get("spm-cnt") != null) {
                spmCnt = (String) impressArg.get("spm-cnt");
            }
            // When spmCnt is still empty, getSpmABC returns "", so the derived values become bare
            // suffixes such as "searchbtn".
            String spmABC = getSpmABC(spmCnt);
            searchButtonSpm = spmABC + "searchbtn";
            scanSpm = spmABC + "searchscan";
            searchPhotoSpm = spmABC + "searchphoto";
            searchBoxSpm = spmABC + "searchbox";
        }
        // Exposure events go out only once until setExposed(false) clears the flag. The photo,
        // scan and search-box events are always sent together.
        if (!isExposed) {
            HashMap<String, String> searchPhotoArgs = new HashMap<String, String>();
            searchPhotoArgs.put("spm-cnt", searchPhotoSpm);
            HashMap<String, String> searchScanArgs = new HashMap<String, String>();
            searchScanArgs.put("spm-cnt", scanSpm);
            HashMap<String, String> searchBoxArgs = new HashMap<String, String>();
            searchBoxArgs.put("spm-cnt", searchBoxSpm);
            DataTrack.getInstance().viewExpose("", "homepage_imagesearch_expose", 0L, searchPhotoArgs);
            DataTrack.getInstance().viewExpose("", "homepage_scan_expose", 0L, searchScanArgs);
            DataTrack.getInstance().viewExpose("", "homepage_searchbox_expose", 0L, searchBoxArgs);
            // 只有搜索按钮可见时才上报其曝光
            if (findViewById(R.id.search_navigator_center_search_character_exp).getVisibility() == View.VISIBLE) {
                HashMap<String, String> searchButtonArgs = new HashMap<String, String>();
                searchButtonArgs.put("spm-cnt", searchButtonSpm);
                DataTrack.getInstance().viewExpose("", "c_page_search_btn_expose", 0L, searchButtonArgs);
            }
            isExposed = true;
        }
    }

    /**
     * Setting a new StateListDrawable keeps the view's previous selected state, so the drawable
     * still shows the matching state image.
     */
    private void updateIconDrawable(ImageView imageView, StateListDrawable drawable) {
        boolean selected = imageView.isSelected();
        imageView.setImageDrawable(drawable);
        imageView.setSelected(selected); // 恢复设置图片前的选中状态
    }

    /**
     * Rebuilds the query through a HashMap, so the key is added or overwritten and parameter order
     * is not kept. A repeated key keeps its last value, a piece without "=" stays as a bare key,
     * and empty pieces are dropped. For example, with the query "a=1&b&a=2" and key c set to 3,
     * the result holds a=2, b and c=3 in hash order. getQuery returns the decoded query, and the
     * multi-argument URI constructor quotes characters that are illegal in it.
     */
    public String replaceUrlParameter(String url, String key, String value) throws URISyntaxException {
        URI uri = new URI(url);
        String query = uri.getQuery();
        String[] pairs = query != null ? query.split("&") : new String[0];
        Map<String, String> pairMap = new HashMap<>();
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                if (!pair.isEmpty()) {
                    pairMap.put(pair, null);
                }
                continue;
            }
            pairMap.put(pair.substring(0, idx), pair.substring(idx + 1));
        }
        pairMap.put(key, value);

        StringBuilder newQueryBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : pairMap.entrySet()) {
            if (newQueryBuilder.length() != 0) {
                newQueryBuilder.append("&");
            }
            newQueryBuilder.append(entry.getKey());
            if (entry.getValue() != null) {
                newQueryBuilder.append("=").append(entry.getValue());
            }
        }
        String newQuery = newQueryBuilder.toString();
        URI newUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), newQuery, uri.getFragment());
        return newUri.toString();
    }

    /**
     * With a hot-word URL, the current page's spm-cnt rewrites its spm: segment 1 takes the page's
     * second segment, and segment 3 becomes "searchbutton". For example, a page spm of "x.y.0.0"
     * puts "y" into segment 1. With no page spm, the URL is opened unchanged and no tab parameter
     * is added. With no hot-word URL, the input page opens instead. In every case, both the
     * listener and onSearchClick receive the hot word's JSON afterward.
     */
    public void gotoSearchResult() throws URISyntaxException {
        String url = HotWordHolder.getInstance().buildUrl();
        if (!TextUtils.isEmpty(url)) {
            String spm = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt");
            if (TextUtils.isEmpty(spm)) {
                NavRouter.create(null)
                        .navigate(Uri.parse(url));
            } else {
                String[] tokens = spm.split("\\.");
                if (tokens.length >= 2) {
                    String tempUrl = SpmHelper.setSpmSegment(1, url, tokens[1]);
                    tempUrl = SpmHelper.setSpmSegment(3, tempUrl, "searchbutton");
                    url = tempUrl;
                }
                if ("1688selected".equals(currentTabSpmd)) {
                    url = replaceUrlParameter(url, "tabCode", "yanxuanTab");
                }
                NavRouter.create(null).navigate(Uri.parse(url));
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
     * Fills the tracking args for the search-button click event named by getEventName, using the
     * searchButtonSpm derived in setSpmCnt.
     */
    @Override
    public void dealArgs(HashMap<String, String> args) {
        args.put("spm-cnt", searchButtonSpm);
        args.put("arg1_none_prefix", "true");
    }

}
