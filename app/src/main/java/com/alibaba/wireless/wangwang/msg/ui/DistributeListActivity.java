/*
 * Hosts a two-tab subscription settings screen: a ViewPager shows two AliDistributeChildFragment
 * pages, built with true and false, under the titles for subscribed and unsubscribed, and a
 * DPLTabLayout bound to that pager switches between them. onCreate inflates the layout, initView
 * looks up the views and creates the adapter, and initData then fills the adapter and attaches it.
 * Each time a page is selected, its fragment is told to refresh if it implements
 * OnFragmentDataChangeListener.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.wangwang.uikit.phase.AliDistributeChildFragment;
import com.alibaba.wireless.wangwang.uikit.phase.AliDistributePagerAdapter;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.ArrayList;
import java.util.List;

public class DistributeListActivity extends AlibabaBaseLibActivity implements ViewPager.OnPageChangeListener {

    private AliDistributePagerAdapter pagerAdapter;
    private DPLTabLayout tabLayout;
    private ViewPager viewPager;
    private AlibabaTitleBarView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darwin_activity_distribute_list);
        // initView must run first, because initData dereferences pagerAdapter, viewPager and
        // tabLayout, and only initView assigns them; swapping these two calls throws a
        // NullPointerException.
        initView();
        initData();
    }

    private void initData() {
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        titleList.add("已订阅");
        titleList.add("未订阅");

        // Titles and fragments are paired by list index, so the true instance sits under the first
        // title and the false one under the second; keep both lists in the same order.
        Fragment fragment1 = AliDistributeChildFragment.newInstance(true);
        Fragment fragment2 = AliDistributeChildFragment.newInstance(false);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        pagerAdapter.setTabTitles(titleList);
        pagerAdapter.addFragments(fragmentList);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setTabGravity(1);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#6495ED"));
        tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#6495ED"));
        // Binding happens last, after the adapter is attached to viewPager and the indicator and
        // text colors are set.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initView() {
        tabLayout = (DPLTabLayout) findViewById(R.id.ali_distribute_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.ali_distribute_view_pager);
        pagerAdapter = new AliDistributePagerAdapter(getSupportFragmentManager());
        // This indicator color does not last, because initData runs after initView and sets the
        // indicator to #6495ED.
        tabLayout.setSelectedTabIndicatorColor(16777215);

        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        // The title bar is hidden when getCommonTitle returns null or empty, so a subclass can
        // override getCommonTitle to change or suppress the title.
        if (titleView != null) {
            if (TextUtils.isEmpty(getCommonTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleType(1);
                titleView.setTitle(getCommonTitle());
            }
        }
    }



    protected String getCommonTitle() {
        return "消息订阅设置";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is asked for the fragment at the newly selected index; a page that does not
        // implement OnFragmentDataChangeListener gets no refresh call.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof OnFragmentDataChangeListener) {
            ((OnFragmentDataChangeListener) fragment).onDataChange();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
