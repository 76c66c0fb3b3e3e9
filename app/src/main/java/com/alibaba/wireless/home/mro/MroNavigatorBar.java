/*
 * Custom title bar that inflates its own layout and sends taps on scan, search and category to
 * page navigation. A Config set from outside, which may be absent, can override the scan and
 * search targets; otherwise built-in URLs tagged with spm values from setSpmc are used. After a
 * search opens, a showAnim query parameter can turn off the activity transition.
 */
package com.alibaba.wireless.home.mro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.widget.UriUtils;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HintManager;
import com.alibaba.wireless.widget.title.SpmUtil;

public class MroNavigatorBar extends LinearLayout implements View.OnClickListener {
    /**
     * All spm fields start empty, so an empty value is appended until setSpmc is called.
     */
    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";
    private String spmPicture  ="";
    private ImageView scanIcon;
    private ImageView searchIcon;
    private ImageView categoryIcon;
    private RelativeLayout searchArea;
    private Config config;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MroNavigatorBar(@NonNull Context context) {
        this(context, null, 0);
    }

    public MroNavigatorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors both end here, so init runs exactly once per instance whichever
     * one is used.
     */
    public MroNavigatorBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated into this view, so the ids found below must exist in it or the
        // listener calls throw.
        LayoutInflater.from(getContext()).inflate(R.layout.mro_navigator_layout, this);
        scanIcon = (ImageView) findViewById(R.id.search_navigator_scan);
        scanIcon.setOnClickListener(this);
        searchIcon = findViewById(R.id.search_navigator_search);
        searchIcon.setOnClickListener(this);
        searchArea = (RelativeLayout) findViewById(R.id.search_area);
        searchArea.setOnClickListener(this);
        categoryIcon = findViewById(R.id.search_navigator_category);
        categoryIcon.setOnClickListener(this);
    }

    /**
     * Each derived spm value adds its own D segment to the given spm C, and it should be called
     * before any click so the default URLs carry tracking.
     */
    public void setSpmc(String spmC) {
        this.spmC = spmC;
        spmSearch = SpmUtil.appendSpmD(spmC, "search");
        spmPhoto = SpmUtil.appendSpmD(spmC, "tusou");
        spmScan = SpmUtil.appendSpmD(spmC, "saoma");
        spmWW = SpmUtil.appendSpmD(spmC, "wangwang");
        spmPicture = SpmUtil.appendSpmD(spmC,"picture");
    }

    public void setConfig(Config config) {
        this.config = config;
    }


    @Override
    public void onClick(View v) {
        // The search box and the search icon both lead to the same search flow.
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_area || v.getId() == R.id.search_navigator_search) {
            gotoSearch();
        } else if (v.getId() == R.id.search_navigator_category) {
            gotoCategory();
        }
    }

    private void goToScan() {
        // A non-empty config scanLink wins; otherwise the default scan page is opened with spmScan
        // appended.
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://scan.m.market.example/index.htm", spmScan)));
        }
    }

    private void gotoSearch() {
        // A configured search input URL is opened directly, and its own showAnim value decides the
        // transition.
        if (config!=null&&!TextUtils.isEmpty(config.getSearchInputUrl())){
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("from_home_searchbar", true);
        // If there is a hint URL, its spm parameter gets the "search" D segment and is written
        // back into the hint URL, and that URL becomes the target; with no hint, the default input
        // page with spmSearch is used.
        String hint = HintManager.getInstance().getHint();
        String inputUrl = "";
        if (!TextUtils.isEmpty(hint)) {
            String spm = UriUtils.getURLParamValue(hint, "spm");
            inputUrl = UriUtils.inputURL(hint, "spm", SpmUtil.appendSpmD(spm, "search"));
        } else {
            inputUrl = SpmUtil.appendUriQuery("http://search.m.market.example/input/index.htm", spmSearch);
        }
        Nav.from(null).to(Uri.parse(inputUrl));
        // The transition check here reads the default input URL, not the inputUrl that was opened.
        doIfCloseAnim(SpmUtil.appendUriQuery("http://search.m.market.example/input/index.htm", spmSearch));
    }

    private void gotoCategory() {
        // Always opens a fixed category page; the config is not consulted.
        Nav.from(getContext()).to(Uri.parse("https://categorymarket.m.1688.com/index.html?sceneName=industry_category_market_homepage&selectedType=&traceId=0b5206a116122368993662427e45b0&spm=a2636b.20572991.kayxidhw.0&__track_uuid=121799108"));
    }

    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String showAnim = Uri.parse(url).getQueryParameter("showAnim");
        // A showAnim of "false" turns the transition off, while "TRUE" or no showAnim keeps it;
        // the override applies only when the context is an Activity.
        if (!TextUtils.isEmpty(showAnim)) {
            if (!"true".equalsIgnoreCase(showAnim)) {
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).overridePendingTransition(0,0);
                }
            }
        }
    }
}
