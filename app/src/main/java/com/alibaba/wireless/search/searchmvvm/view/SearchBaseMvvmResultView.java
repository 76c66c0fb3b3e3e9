/*
 * Builds the search-result screen: a title bar, a tab strip and a ViewPager of SearchBaseFragment
 * pages, with a list or grid display mode shared by all pages. The mode lives in SharedPreferences
 * under "TABPAGERBASEFRAGMENT_SHOW_TYPE" (default "img"), is read at construction, copied into the
 * params bundle and switched by two title-bar buttons that push it to every page. setParamsMap
 * should run before inflation because it fills the keyword the title shows; onCreateInflateView
 * then runs initData, initView and initChageTab in that order. Tabs whose model allows it flip
 * sort order on reselect and reload their page.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.search.searchmvvm.adapter.SearchBaseAdapter;
import com.alibaba.wireless.search.searchmvvm.builder.SearchTabModelBuilder;
import com.alibaba.wireless.search.searchmvvm.fragment.SearchBaseFragment;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class SearchBaseMvvmResultView extends CommonViewStub {

    protected AlibabaTitleBarView titleView;
    protected DPLTabComponent dplTabComponent;
    protected ViewPager viewPager;
    /**
     * One model per tab, looked up by tab position in the listener below.
     */
    protected List<SearchTabModel> titles;
    /**
     * Either "img" (list) or "shopwindow" (grid); reread from preferences before each switch.
     */
    protected String viewShowTypeStr = null;
    protected SharedPreferences shared = null;
    protected Bundle paramsMap;
    protected String keyword;

    protected SearchBaseAdapter adapter;
    protected SearchFilterModel filterModel;
    protected SearchTabModelBuilder modelBuilder;

    protected FragmentActivity activity;

    static {
        ReportUtil.addClassCallTime(-1136697835);
    }

    public SearchBaseMvvmResultView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;

        shared = mContext.getSharedPreferences("TABPAGERBASEFRAGMENT_SHOW_TYPE", Context.MODE_PRIVATE);
        viewShowTypeStr = shared.getString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img");

    }

    protected void initView() {
        titleView = (AlibabaTitleBarView) findViewByID(R.id.v5_search_result_title);
        titleView.setTitleBackGround(R.drawable.v6_search_bg);
        dplTabComponent = (DPLTabComponent) findViewByID(R.id.search_result_consig_tab);
        dplTabComponent.getDPLTabLayout().setTabTextColors(activity.getResources().getColor(R.color.text_222222), activity.getResources().getColor(R.color.text_FF7300));
        viewPager = (ViewPager) findViewByID(R.id.pager);
        // Keeps two pages on each side of the current one alive, so neighbouring tabs are not
        // recreated on swipe.
        viewPager.setOffscreenPageLimit(2);
        titleView.setVisibility(View.VISIBLE);
        // Adds a feedback menu entry with id 1003 that starts the feedback action, tagged with the
        // search-result source.
        titleView.addMoreModel(new MenuInfo(1003, R.drawable.menu_feedback, "意见反馈", new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int tagId) {
                Intent intent = new Intent("android.alibaba.action.feedback");
                intent.putExtra("from", "search_result");
                mContext.startActivity(intent);
            }
        }));
        // keyword comes from explainParams, so it is null here unless setParamsMap ran earlier.
        titleView.setTitle(this.keyword);


        // This class never assigns adapter; initData, which runs just before, is where a subclass
        // must set it or this line throws.
        adapter.setTitles(this.titles);
        adapter.setParamsMap(this.paramsMap);
        viewPager.setAdapter(adapter);
        dplTabComponent.getDPLTabLayout().setupWithViewPager(viewPager);
        dplTabComponent.getDPLTabLayout().setTabsFromPagerAdapter(adapter);

        // Set after setupWithViewPager; this listener moves the pager itself when a tab is
        // selected.
        dplTabComponent.getDPLTabLayout().setOnTabSelectedListener(new ViewPagerOntabClick(viewPager));
    }


    /**
     * Only one of the two buttons shows at a time: info2 (tag 100) appears in list mode and
     * switches to grid, info1 (tag 101) appears in grid mode and switches to list. Each click
     * rereads the stored mode and acts only when it differs, so a repeated click does nothing.
     */
    protected void initChageTab() {
        final MenuInfo info1 = new MenuInfo();
        info1.setTagId(101);
        info1.setResId(R.drawable.search_topbar_icon_liebiao);

        final MenuInfo info2 = new MenuInfo();
        info2.setTagId(100);
        info2.setResId(R.drawable.search_topbar_icon_datu);

        info1.setClickListener(new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int tagId) {
                viewShowTypeStr = shared.getString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img");
                if (!viewShowTypeStr.equals("img")) {
                    titleView.setBarMenu(info2);
                    handlerSigle();
                }
            }
        });
        info2.setClickListener(new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int tagId) {
                viewShowTypeStr = shared.getString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img");
                if (viewShowTypeStr.equals("img")) {
                    titleView.setBarMenu(info1);
                    handlerDouble();
                }
            }
        });

        // Applies the stored mode once at startup, which also pushes it to any pages already
        // created.
        if (viewShowTypeStr.equals("img")) {
            titleView.setBarMenu(info2);
            handlerSigle();
        } else {
            titleView.setBarMenu(info1);
            handlerDouble();
        }
    }

    /**
     * Updates each page to list mode, then stores "img" so the click handlers and later screens
     * read it.
     */
    protected void handlerSigle() {
        if (adapter != null && adapter.getmPageList() != null) {
            for (SearchBaseFragment fragment : adapter.getmPageList()) {
                fragment.chageListView("img");
            }
        }
        shared.edit().putString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img").apply();
    }

    protected void handlerDouble() {
        // Stores "shopwindow" before switching each page to grid mode.
        shared.edit().putString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "shopwindow").apply();
        for (SearchBaseFragment fragment : adapter.getmPageList()) {
            fragment.chageListView("shopwindow");
        }
    }


    @Override
    protected void onCreateInflateView() {
        // Data first, so adapter and titles exist when initView wires the pager, and views before
        // initChageTab uses titleView and the adapter's pages.
        super.onCreateInflateView();
        initData();
        initView();
        initChageTab();
    }

    protected void initData() {


    }


    public Bundle getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Bundle paramsMap) {
        this.paramsMap = paramsMap;
        explainParams();
    }


    protected void explainParams() {
        // Reads keyword and filter model from the bundle and writes the current mode back into
        // that same bundle, so the caller's object is changed.
        if (this.paramsMap != null) {
            keyword = this.paramsMap.getString("keyword");
            filterModel = this.paramsMap.getParcelable("filterModel");
            this.paramsMap.putString("viewShowTypeStr", viewShowTypeStr);
        }

    }

    /**
     * Keeps tab selection and the pager in step and, for tabs whose model isCanDouble, shows an
     * arrow for the sort order: down when isOrderType is true, up when false.
     */
    class ViewPagerOntabClick implements OnTabSelectedListener {
        private final ViewPager mViewPager;

        public ViewPagerOntabClick(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());//选中
            if (titles != null
                    && titles.get(tab.getPosition()) != null
                    && titles.get(tab.getPosition()).isCanDouble()) {
                //顺序
                if (titles.get(tab.getPosition()).isOrderType()) {
                    tab.setIcon(R.drawable.v8_search_tab_arrow_down);
                } else {//逆序
                    tab.setIcon(R.drawable.v8_search_tab_arrow_up);
                }
            }


        }

        @Override
        public void onTabUnselected(Tab tab) {
            // Leaving a sortable tab clears its arrow.
            if (titles != null
                    && titles.get(tab.getPosition()) != null
                    && titles.get(tab.getPosition()).isCanDouble()) {
                tab.setIcon(null);
            }
        }

        @Override
        public void onTabReselected(Tab tab) {
            // Reselecting a sortable tab flips its order and arrow, then reloads that page if the
            // page list reaches its position; a tab at position 2 with order true becomes order
            // false with an up arrow, and page 2 gets onLoadDataing(true).
            if (titles != null
                    && titles.get(tab.getPosition()) != null
                    && titles.get(tab.getPosition()).isCanDouble()) {
                if (titles.get(tab.getPosition()).isOrderType()) {//逆序
                    tab.setIcon(R.drawable.v8_search_tab_arrow_up);
                    titles.get(tab.getPosition()).setOrderType(false);
                } else {
                    tab.setIcon(R.drawable.v8_search_tab_arrow_down);
                    titles.get(tab.getPosition()).setOrderType(true);
                }
                if ((adapter.getmPageList() != null && adapter.getmPageList().size() > tab.getPosition())) {

                    adapter.getmPageList().get(tab.getPosition()).onLoadDataing(true);
                }
            }
        }
    }
}
