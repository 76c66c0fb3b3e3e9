/*
 * Shows the find-factory second page: a back button, a search button, and a tab bar that drives a
 * pager of child pages. onCreate picks the page link from the linkUrl argument or a fixed default.
 * onCreateView inflates the layout, reads cateId from that link's query, and builds the tab data
 * for that category before wiring the tabs, pager and click handlers. The tab data is shared
 * state: initTabLayout and initView both read it, and getSelectedTab picks the starting page from
 * its selected flags. Most methods first pass the call to the surgeon hook when it supports their
 * id.
 */
package com.alibaba.wireless.home.findfactory.secondpage;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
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
import com.alibaba.wireless.home.findfactory.secondpage.common.FactorySecondPageTabData;
import com.alibaba.wireless.home.findfactory.secondpage.common.FactorySecondPagerAdapter;
import com.alibaba.wireless.home.findfactory.secondpage.common.FactorySecondViewPager;
import com.alibaba.wireless.home.findfactory.secondpage.common.FindFactroySecondTabLayout;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DensityUtil2;

public class FactorySecondHomeFragment extends BaseNativeFragment implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    private FactorySecondPagerAdapter adapter;
    private FrameLayout backArea;

    private String cateId;
    /**
     * Built in initData; it must be set before initView, whose tab bar and adapter setup read its
     * tabs.
     */
    public FactorySecondPageTabData mFactorySecondTabData;
    private View mRoot;
    private ImageView searchArea;
    private FindFactroySecondTabLayout tabLayout;
    /**
     * Link the page was opened with; set in onCreate and parsed in initData.
     */
    public String urlFromIntent;
    private FactorySecondViewPager viewPager;

    public static Fragment newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new FactorySecondHomeFragment();
    }

    /**
     * Returns the index of the first tab marked selected, or 0 when none is marked or the given
     * data or its tab list is null. Example: selected flags [false, true, true] give 1.
     */
    private int getSelectedTab(FactorySecondPageTabData factorySecondPageTabData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this, factorySecondPageTabData})).intValue();
        }
        if (!(factorySecondPageTabData == null || factorySecondPageTabData.tabs == null)) {
            for (int i = 0; i < this.mFactorySecondTabData.tabs.size(); i++) {
                if (this.mFactorySecondTabData.tabs.get(i).selected) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return null;
    }

    private void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        Uri parse = Uri.parse(this.urlFromIntent);
        // A missing or empty cateId leaves an empty string, so the tab data is always built with a
        // non-null id.
        this.cateId = "";
        if (!TextUtils.isEmpty(parse.getQueryParameter("cateId"))) {
            this.cateId = parse.getQueryParameter("cateId");
        }
        // Replaces any earlier tab data each time the view is created.
        this.mFactorySecondTabData = FactorySecondPageTabData.createMroDefaultInstance(this.cateId);
    }

    private void initTabLayout(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, view});
        } else if (this.tabLayout != null && this.mFactorySecondTabData != null) {
            // The indicator is hidden by forcing its height to 0 in the shared data, before the
            // dp-to-pixel conversion below.
            if (!this.mFactorySecondTabData.showIndicator) {
                this.mFactorySecondTabData.indicatorHeight = 0;
            }
            this.tabLayout.setSelectedTabIndicatorHeight(DensityUtil2.dp2px(this.mFactorySecondTabData.indicatorHeight));
            this.tabLayout.setTabLayoutHeight(DensityUtil2.dp2px(this.mFactorySecondTabData.tabBarHeight));
            FactorySecondPageTabData factorySecondPageTabData = this.mFactorySecondTabData;
            // The selected tab's titleColor and selectedTitleColor set the bar's normal and
            // selected text colours. Color.parseColor throws IllegalArgumentException on a colour
            // string it cannot parse.
            FactorySecondPageTabData.TabDO tabDO = factorySecondPageTabData.tabs.get(getSelectedTab(factorySecondPageTabData));
            this.tabLayout.setTabTextColors(Color.parseColor(tabDO.titleColor), Color.parseColor(tabDO.selectedTitleColor));
            this.tabLayout.setTabGravity(1);
            this.tabLayout.setTabMode(1);
        }
    }

    private void initView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view});
            return;
        }
        this.backArea = (FrameLayout) view.findViewById(R.id.back_area);
        this.searchArea = (ImageView) view.findViewById(R.id.factory_search_area);
        this.viewPager = (FactorySecondViewPager) view.findViewById(R.id.find_factory_sedond_pager);
        this.tabLayout = (FindFactroySecondTabLayout) view.findViewById(R.id.find_factory_second_tab_layout);
        // Setup runs only when both the pager and the tab bar are in the layout; otherwise the
        // tabs are not wired and the buttons get no click handler.
        if (this.viewPager != null && this.tabLayout != null) {
            initTabLayout(view);
            FactorySecondPagerAdapter factorySecondPagerAdapter = new FactorySecondPagerAdapter(getChildFragmentManager());
            this.adapter = factorySecondPagerAdapter;
            factorySecondPagerAdapter.setTabDOList(this.mFactorySecondTabData.tabs);
            this.adapter.setTabHeight(this.mFactorySecondTabData.tabBarHeight);
            // The pager keeps an adapter it already has; the one built here is attached only when
            // there is none.
            if (this.viewPager.getAdapter() == null) {
                this.viewPager.setAdapter(this.adapter);
            }
            // Keeps up to two pages on each side of the current one alive.
            this.viewPager.setOffscreenPageLimit(2);
            this.tabLayout.setupWithViewPager(this.viewPager);
            // The start page is the selected tab's index, 0 when no tab is selected.
            this.viewPager.setCurrentItem(getSelectedTab(this.mFactorySecondTabData));
            this.backArea.setOnClickListener(this);
            this.searchArea.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, view});
            return;
        }
        // The two checks are independent, and a view with neither id does nothing. The search
        // button opens a fixed search-input link through Navn.
        if (R.id.factory_search_area == view.getId()) {
            Navn.from(getContext()).to(Uri.parse("http://search.m.market.example/input/index.htm?verticalProductFlag=wapfactory&tabCode=findFactoryTab"));
        }
        if (R.id.back_area == view.getId()) {
            Activity activity = getActivity();
            // Finishing is skipped when the activity is gone, destroyed or already finishing, so a
            // second tap has no effect.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Falls back to a fixed home link when linkUrl is absent or empty, so initData always has
        // a link to parse.
        if (arguments != null && arguments.getString("linkUrl") != null && !TextUtils.isEmpty(arguments.getString("linkUrl"))) {
            this.urlFromIntent = arguments.getString("linkUrl");
        } else {
            this.urlFromIntent = "http://home.m.market.example/index.htm";
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // Inflated with no parent; the fragment host attaches the returned root.
        View inflate = layoutInflater.inflate(R.layout.factory_second_page_fragment, (ViewGroup) null);
        this.mRoot = inflate;
        inflate.setBackgroundColor(getResources().getColor(R.color.findfactory_secondpage_F5F5F5));
        // initData must come before initView, which reads the tab data it builds.
        initData();
        initView(this.mRoot);
        return this.mRoot;
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onDestroy();
    }
}
