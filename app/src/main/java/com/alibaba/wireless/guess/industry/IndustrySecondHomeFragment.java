/*
 * Shows an industry second-level page as a tab strip over a swipeable pager. onCreate stores a
 * link URL taken from the "linkUrl" argument, or a fixed fallback page when it is absent or empty.
 * onCreateView then runs initData, which reads topCateId and topCateName from that URL's query and
 * builds single-tab default data, and then initView, which styles the tabs and attaches a pager
 * adapter built from that data. The order matters: initView reads mFactorySecondTabData, which
 * initData sets. Each method first checks the surgeon hook and, when the hook accepts the method's
 * id, hands the call to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.guess.industry;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.guess.industry.common.IndustrySecondPageTabData;
import com.alibaba.wireless.guess.industry.common.IndustrySecondPagerAdapter;
import com.alibaba.wireless.guess.industry.common.MroSecondTabLayout;
import com.alibaba.wireless.guess.industry.common.MroSecondViewPager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 行业二级页
 */
public class IndustrySecondHomeFragment extends BaseNativeFragment implements View.OnClickListener {
    /**
     * Hook checked at the top of each method. When InstrumentAPI.support accepts it for that
     * method's id string, the local body is not run.
     */
    private static transient ISurgeon $surgeonFlag;

    private View mRoot;

    /**
     * Both values are set only in initData from the link URL's query. Each is "" rather than null
     * when its parameter is missing or empty.
     */
    private String topCateId;
    private String topCateName;

    public String urlFromIntent;
    /**
     * Shared by initTabLayout, getSelectedTab and the adapter setup in initView. initTabLayout
     * also changes it: it zeroes indicatorHeight when the indicator is hidden.
     */
    public IndustrySecondPageTabData mFactorySecondTabData;

    private FrameLayout backArea;
    private ImageView searchArea;
    private MroSecondViewPager viewPager;
    private MroSecondTabLayout tabLayout;
    private IndustrySecondPagerAdapter adapter;

    public static Fragment newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (Fragment) surgeon.surgeon$dispatch("1", new Object[0]);

        return new IndustrySecondHomeFragment();
    }
@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
    super.onCreate(savedInstanceState);
    BaseBundle baseBundle=this.getArguments();
    // A missing bundle, a missing key or an empty value all take the fallback, so initData always
    // has a URL to parse.
    if(baseBundle != null && baseBundle.getString("linkUrl") != null && !TextUtils.isEmpty(baseBundle.getString("linkUrl"))){
        this.urlFromIntent=baseBundle.getString("linkUrl");
    }else{
        this.urlFromIntent="http://valdenor.m.market.example/page/index.html";
    }
}

@Nullable
@Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "3")){
        return (View)surgeon.surgeon$dispatch("3", new Object[]{this, inflater, container, savedInstanceState});
    }

    this.mRoot = inflater.inflate(R.layout.mro_second_page_fragment,(ViewGroup)null);
    this.mRoot.setBackgroundColor(this.getResources().getColor(R.color.video_text_bg));
    // initData must come first because initView and initTabLayout both read the tab data it
    // builds.
    this.initData();
    this.initView(this.mRoot);
    return this.mRoot;
}

    private void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        // Example: "...?topCateId=12&topCateName=Tools" gives topCateId "12" and topCateName
        // "Tools". With neither parameter present, both stay "" and the single tab gets an empty
        // title.
        Uri uri = Uri.parse(this.urlFromIntent);
        this.topCateId = "";
        if (!TextUtils.isEmpty(uri.getQueryParameter("topCateId"))) {
            this.topCateId = uri.getQueryParameter("topCateId");
        }

        this.topCateName = "";
        if (!TextUtils.isEmpty(uri.getQueryParameter("topCateName"))) {
            this.topCateName = uri.getQueryParameter("topCateName");
        }

        this.mFactorySecondTabData = IndustrySecondPageTabData.createMroDefaultInstance(this.topCateId, this.topCateName);
    }

    private void initView(View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, rootView});
            return;
        }

        this.backArea = (FrameLayout) rootView.findViewById(R.id.back_area);
        this.searchArea = (ImageView) rootView.findViewById(R.id.factory_search_area);
        this.viewPager = (MroSecondViewPager) rootView.findViewById(R.id.find_factory_sedond_pager);
        this.tabLayout = (MroSecondTabLayout) rootView.findViewById(R.id.find_factory_second_tab_layout);
        // If either view is missing from the layout, tab styling, the adapter and both click
        // listeners are all skipped.
        if (this.viewPager != null && this.tabLayout != null) {
            this.initTabLayout(rootView);
            // The child fragment manager nests the page fragments inside this fragment's
            // lifecycle.
            this.adapter = new IndustrySecondPagerAdapter(this.getChildFragmentManager());
            this.adapter.setTabDOList(this.mFactorySecondTabData.tabs);
            this.adapter.setTabHeight(this.mFactorySecondTabData.tabBarHeight);
            // A pager that already has an adapter keeps it.
            if (viewPager.getAdapter() == null) {
                this.viewPager.setAdapter(this.adapter);
            }
            // Keeps up to two pages on each side of the current page alive instead of destroying
            // them.
            this.viewPager.setOffscreenPageLimit(2);
            this.tabLayout.setupWithViewPager(this.viewPager);
            // The default data marks no tab as selected, so this resolves to page 0.
            this.viewPager.setCurrentItem(getSelectedTab(this.mFactorySecondTabData));
            this.backArea.setOnClickListener(this);
            this.searchArea.setOnClickListener(this);
        }
    }

    private void initTabLayout(View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, rootView});
            return;
        }

        if (this.tabLayout != null && this.mFactorySecondTabData != null) {
            // The zero is written into the shared data before conversion. The default data has
            // showIndicator false, so the indicator height here is 0 px.
            if (!this.mFactorySecondTabData.showIndicator) {
                this.mFactorySecondTabData.indicatorHeight = 0;
            }

            this.tabLayout.setSelectedTabIndicatorHeight(DensityUtil2.dipToPixel(this.mFactorySecondTabData.indicatorHeight));
            // tabBarHeight is given in dp and converted to pixels. The default is 44 dp.
            this.tabLayout.setTabLayoutHeight(DensityUtil2.dipToPixel(this.mFactorySecondTabData.tabBarHeight));
            // Text colors come from the selected tab, or from tab 0 when none is selected, so the
            // tab list must not be empty here.
            IndustrySecondPageTabData.TabDO tabDO = this.mFactorySecondTabData.tabs.get(this.getSelectedTab(this.mFactorySecondTabData));
            // Color.parseColor throws IllegalArgumentException on a malformed string. The default
            // data uses "#222222" for both states, so selected and unselected text share one
            // color.
            this.tabLayout.setTabTextColors(Color.parseColor(tabDO.titleColor), Color.parseColor(tabDO.selectedTitleColor));
            this.tabLayout.setTabGravity(1);
            this.tabLayout.setTabMode(1);
        }
    }

    /**
     * Returns the index of the first tab whose selected flag is true, or 0 when none is set or the
     * data or its tabs are null. The loop reads mFactorySecondTabData, which is the very object
     * every caller passes in.
     */
    private int getSelectedTab(IndustrySecondPageTabData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this, data});
        }

        if (data != null && data.tabs != null) {
            for (int i = 0; i < this.mFactorySecondTabData.tabs.size(); ++i) {
                if (this.mFactorySecondTabData.tabs.get(i).selected) {
                    return i;
                }
            }
        }

        return 0;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, view});
            return;
        }

        // The search icon opens a fixed search input page through Navn, using this fragment's
        // context.
        if (R.id.factory_search_area == view.getId()) {
            Navn.from(this.getContext()).to(Uri.parse("http://search.m.market.example/input/index.htm?verticalProductFlag=hangjiaxuan"));
        }

        if (R.id.back_area == view.getId()) {
            Activity activity = this.getActivity();
            // The host activity is finished only while it is still alive, so a click during
            // teardown does nothing.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
        }

    }

    @Override
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return null;
    }
}
