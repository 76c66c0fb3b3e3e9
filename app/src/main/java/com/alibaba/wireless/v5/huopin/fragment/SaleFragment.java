/*
 * Shows a tabbed pager of sale channels inside HuopinMainActivity. onCreateView builds the
 * ViewPager, its adapter and a TabPageIndicator, then onActivityCreated calls getData, which
 * queries main-page data and fills the adapter with the returned nav bars. showChannel may be
 * called before or after that data arrives: while the adapter is empty it stores the target ids
 * and clears handleOver, so the response callback replays the jump. Loading, no-data and
 * no-network states are shown through the host activity, and page enter and leave events are
 * logged on resume, pause and hide changes.
 */
package com.alibaba.wireless.v5.huopin.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.activity.HuopinMainActivity;
import com.alibaba.wireless.v5.huopin.activity.HuopinNavSettingActivity;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryMainPageDataResponseData;
import com.alibaba.wireless.v5.huopin.view.HuopinNavFragmentPagerAdapter;
import com.alibaba.wireless.widget.banner.TabPageIndicator;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class SaleFragment extends Fragment {

    /**
     * Request code for opening the nav setting screen; it is started from the host activity, so
     * the result goes to the activity.
     */
    public final static int REQUEST_SALE = 10001;

    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private HuopinNavFragmentPagerAdapter mPagerAdapter;
    private LayoutInflater mLayoutInflater;
    private HuopinBannerMixModel mModel;
    /**
     * True when no channel jump is pending. showChannel sets it false and sets it back only when a
     * tab's navId matches. If no tab matches, it stays false, and the next data arrival retries
     * desNavId.
     */
    private boolean handleOver = true;
    private long desNavId;
    private long desLeafNavId;

    /**
     * Selects the first tab whose navId equals navId and passes leafNavId to that page's fragment.
     * instantiateItem returns the fragment for position i even if it is not yet shown. The cast
     * assumes every page is a SaleItemChannelPageFragment.
     */
    public void showChannel(long navId, long leafNavId) {
        handleOver = false;
        desNavId = navId;
        desLeafNavId = leafNavId;
        // Before data loads the adapter is empty, so the ids saved above are replayed from
        // onUIDataArrive.
        if (mPagerAdapter == null || mPagerAdapter.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            HuopinNav nav = mPagerAdapter.getList().get(i);
            if (nav.navId == navId) {
                SaleItemChannelPageFragment fragment = (SaleItemChannelPageFragment) mPagerAdapter.instantiateItem(mViewPager, i);
                mTabPageIndicator.setCurrentItem(i);
                fragment.setLeafNavId(leafNavId);
                handleOver = true;
                return;
            }
        }
    }

    /**
     * Returns the selected tab's title, or an empty string when nothing is loaded or the first tab
     * is selected.
     */
    public String getCurNavName() {
        if (mTabPageIndicator == null || mPagerAdapter == null || mPagerAdapter.getCount() <= 0) {
            return "";
        }
        if (mTabPageIndicator.getCurrentItemPosition() == 0) {
            return "";
        }
        return mPagerAdapter.getPageTitle(mTabPageIndicator.getCurrentItemPosition()).toString();
    }

    public static SaleFragment newInstance() {
        return new SaleFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not trigger onPause or onResume, so page leave and
        // enter are logged here as well.
        if (hidden) {
            UTLog.pageLeave(getActivity());
        } else {
            UTLog.pageEnter(getActivity(), getClass().getSimpleName());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The onDataResponseTime timer is ended when the response arrives.
        AppMonitor.Stat.begin("HuopinMainActivity", "EnterTime", "onDataResponseTime");
        getData();
    }

    public boolean checkActivityAlive() {
        // False once the activity is detached or finishing; every UI call on the host in the
        // callbacks below checks this first.
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void getData() {
        if (checkActivityAlive()) {
            ((HuopinMainActivity) getActivity()).showCommonView("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
        HuopinBO.instance().queryMainPageData(196, 1, new V5RequestListener2<HuopinQueryMainPageDataResponseData>() {
            @Override
            public void onUIDataArrive(Object apicontext, final HuopinQueryMainPageDataResponseData res) {
                AppMonitor.Stat.end("HuopinMainActivity", "EnterTime", "onDataResponseTime");
                AppMonitor.Stat.begin("HuopinMainActivity", "EnterTime", "onDataRenderTime");
                if (checkActivityAlive()) {
                    ((HuopinMainActivity) getActivity()).dismissCommonView();
                }
                // A missing response or nav banner is handled the same as an empty list: the
                // no-data view is shown.
                if (res == null
                        || res.navBanner == null) {
                    onUINoData();
                    return;
                }
                mModel = res.navBanner;
                // The brand URL is passed on only when the fragment is attached to a
                // HuopinMainActivity.
                if (mModel != null && getActivity() != null && getActivity() instanceof HuopinMainActivity) {
                    ((HuopinMainActivity) getActivity()).setBrandUrl(mModel.brandUrl);
                }

                if (mModel.navBars == null || mModel.navBars.size() <= 0) {
                    onUINoData();
                    return;
                }
                // Rebuilds the tabs from the new nav bars and resets the selection to the first
                // tab before any jump.
                mPagerAdapter.setMainPageResponseData(res);
                mPagerAdapter.setList(res.navBanner.navBars);
                mTabPageIndicator.setCurrentItem(0);
                mTabPageIndicator.notifyDataSetChanged();
                // A pending showChannel request takes precedence over the personal nav. For
                // example, with no pending jump and personalNav 5, showChannel(5, 0) selects the
                // tab whose navId is 5 and passes leaf id 0.
                if (!handleOver) {
                    showChannel(desNavId, desLeafNavId);
                } else if (mModel.personalNav != 0) {
                    showChannel(mModel.personalNav, 0);
                }
                AppMonitor.Stat.end("HuopinMainActivity", "EnterTime", "onDataRenderTime");
                AppMonitor.Stat.end("HuopinMainActivity", "EnterTime", "totalTime");
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {
            }

            @Override
            public void onUINoData() {
                if (checkActivityAlive()) {
                    ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_DATA);
                }
            }

            @Override
            public void onUINoNet() {
                if (checkActivityAlive()) {
                    ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_NET);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with the inflater created in onCreate and no parent, rather than the container
        // passed in.
        View view = mLayoutInflater.inflate(R.layout.v6_huopin_sale, null);
        view.findViewById(R.id.btn_nav_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until nav bars have loaded. The settings screen receives the
                // whole model and the current tab position.
                if (mModel == null || mModel.navBars == null || mModel.navBars.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), HuopinNavSettingActivity.class);
                intent.putExtra("navs", mModel);
                intent.putExtra("enable_setting", true);
                intent.putExtra("cur_index", mTabPageIndicator.getCurrentItemPosition());
                if (checkActivityAlive()) {
                    getActivity().startActivityForResult(intent, REQUEST_SALE);
                }
            }
        });
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager keeps the page fragments nested in this fragment.
        mPagerAdapter = new HuopinNavFragmentPagerAdapter(getChildFragmentManager(), 1);
        mViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        mTabPageIndicator.setViewPager(mViewPager);
        // Each page selection asks the host to refresh its title.
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (checkActivityAlive()) {
                    ((HuopinMainActivity) getActivity()).updateTitle();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    public void showTab(int index) {
        // Shows the loading view only when the adapter reports that the page at index has not been
        // created yet for this pager; otherwise the tab is just selected.
        boolean newFragment = mPagerAdapter.isNewFragment(mViewPager.getId(), index);
        if (newFragment && checkActivityAlive()) {
            ((HuopinMainActivity) getActivity()).showCommonView("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
        mTabPageIndicator.setCurrentItem(index);
    }
}
