/*
 * Sets up the fixed top of the search result screen: a title bar with the keyword and a feedback
 * menu, a tab strip linked to a ViewPager of result pages, and a menu button that toggles between
 * "img" and "shopwindow" display. The chosen mode is saved in SharedPreferences, read at
 * construction, written into paramsMap, and applied to every fragment the adapter holds. adapter
 * is not assigned here, so it and titles must be ready before initView runs. Reselecting a tab
 * whose model isCanDouble flips its sort direction and reloads that page.
 */
package com.alibaba.wireless.v5.search.searchmvvm.view;

import android.app.Activity;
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
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.v5.search.searchmvvm.adapter.SearchBaseAdapter;
import com.alibaba.wireless.v5.search.searchmvvm.builder.SearchTabModelBuilder;
import com.alibaba.wireless.v5.search.searchmvvm.fragment.SearchBaseFragment;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.pnf.dex2jar4;

import java.util.List;

/**
 * 结果页顶部固定数据，包括tab和标题栏
 * 
 */
public class SearchBaseMvvmResultView extends CommonViewStub {

	protected SearchTabModelBuilder modelBuilder;
	protected List<SearchTabModel> titles;
	/**
	 * 关键字
	 */
	protected String keyword;
	/**
	 * 过滤条件
	 */
	protected SearchFilterModel filterModel;
	protected ViewPager viewPager;

	protected SearchBaseAdapter adapter;

	protected AlibabaTitleBarView titleView;

	protected DPLTabComponent dplTabComponent;

	protected Bundle paramsMap;

	protected SharedPreferences shared = null;
	protected String viewShowTypeStr = null;
	protected FragmentActivity activity;

	public SearchBaseMvvmResultView(FragmentActivity context) {
		super(context);
		this.activity = context;
		shared = mContext.getSharedPreferences("TABPAGERBASEFRAGMENT_SHOW_TYPE", Activity.MODE_PRIVATE);
		// Defaults to "img" when no mode has been saved.
		viewShowTypeStr = shared.getString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img");
	}

	/**
	 * 初始化View
	 */
	protected void onCreateInflateView() {
		super.onCreateInflateView();

		// Order matters: initData must prepare adapter and titles before initView uses them, and
		// initChageTab applies the saved mode last.
		initData();

		initView();

		initChageTab();
	}

	protected void initView() {
		titleView = (AlibabaTitleBarView) findViewByID(R.id.v5_search_result_title);
		titleView.setTitleBackGround(R.drawable.v6_search_bg);
		dplTabComponent = (DPLTabComponent) findViewByID(R.id.search_result_consig_tab);
		dplTabComponent.getDPLTabLayout().setTabTextColors(activity.getResources().getColor(R.color.text_222222),
				activity.getResources().getColor(R.color.text_FF7300));
		viewPager = (ViewPager) findViewByID(R.id.pager);
		// Keeps two pages on each side of the current one attached while switching tabs.
		viewPager.setOffscreenPageLimit(2);

		titleView.setVisibility(View.VISIBLE);
		titleView.addMoreModel(new MenuInfo(1003, R.drawable.menu_feedback, "意见反馈", new MenuInfo.MenuClickListener() {
			@Override
			public void OnClickListener(int tag) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				Intent intent = new Intent("android.alibaba.action.feedback");
				intent.putExtra("from", "search_result");
				mContext.startActivity(intent);
			}
		}));
		titleView.setTitle(keyword);
		adapter.setTitles(titles);
		adapter.setParamsMap(paramsMap);
		viewPager.setAdapter(adapter);
		dplTabComponent.getDPLTabLayout().setupWithViewPager(viewPager);

		dplTabComponent.getDPLTabLayout().setTabsFromPagerAdapter(adapter);

		// The selection listener is installed after the tabs have been built from the adapter.
		dplTabComponent.getDPLTabLayout().setOnTabSelectedListener(new ViewPagerOntabClick(viewPager));
	}

	protected void initData() {

	}

	protected void initChageTab() {
		// info0 (tag 101) is the menu shown in shopwindow mode and switches to img; info1 (tag
		// 100) is shown in img mode and switches to shopwindow. Each click swaps in the other
		// menu.
		final MenuInfo info0 = new MenuInfo();
		info0.setTagId(101);
		info0.setResId(R.drawable.search_topbar_icon_liebiao);
		final MenuInfo info1 = new MenuInfo();
		info1.setTagId(100);
		info1.setResId(R.drawable.search_topbar_icon_datu);
		info0.setClickListener(new MenuInfo.MenuClickListener() {
			@Override
			public void OnClickListener(int tag) {
				// showType=shopwindow 双列
				// showType=img 大图
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				// Re-reads the saved mode, so the click does nothing when img is already active.
				viewShowTypeStr = shared.getString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img");
				if (viewShowTypeStr.equals("img") == false) {
					titleView.setBarMenu(info1);
					handlerSigle();
				}
			}
		});

		info1.setClickListener(new MenuInfo.MenuClickListener() {
			@Override
			public void OnClickListener(int tag) {
				// showType=shopwindow 双列
				// showType=img 大图
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				viewShowTypeStr = shared.getString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img");
				if (viewShowTypeStr.equals("img") == true) {
					titleView.setBarMenu(info0);
					handlerDouble();
				}
			}
		});

		// Applies the saved mode at startup. This also saves it again and pushes it to any pages
		// the adapter already holds.
		if (viewShowTypeStr.equals("img") == true) {
			titleView.setBarMenu(info1);
			handlerSigle();
		} else {
			titleView.setBarMenu(info0);
			handlerDouble();
		}
	}

	/**
	 * 替换成单列
	 */
	protected void handlerSigle() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Every page the adapter holds is switched first, and then img is saved as the mode.
		if (adapter != null && adapter.getmPageList() != null) {
			for (SearchBaseFragment pagerBaseFragment : adapter.getmPageList()) {
				pagerBaseFragment.chageListView("img");
			}
		}
		shared.edit().putString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "img").apply();

	}

	/**
	 * 替换成双列
	 */
	protected void handlerDouble() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// The mode is saved before the pages are switched, and the loop assumes the adapter and
		// its page list are present.
		shared.edit().putString("TABPAGERBASEFRAGMENT_SHOW_TYPE", "shopwindow").apply();
		for (SearchBaseFragment pagerBaseFragment : adapter.getmPageList()) {
			pagerBaseFragment.chageListView("shopwindow");
		}
	}

	public Bundle getParamsMap() {
		return paramsMap;
	}

	public void setParamsMap(Bundle paramsMap) {
		this.paramsMap = paramsMap;
		explainParams();
	}

	/**
	 * 解析paramsMap
	 */
	protected void explainParams() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Nothing is read when paramsMap is null. The saved mode is put into the same Bundle, so
		// whatever reads this Bundle later also sees it.
		if (paramsMap != null) {
			keyword = paramsMap.getString("keyword");
			filterModel = paramsMap.getParcelable("filterModel");
			paramsMap.putString("viewShowTypeStr", viewShowTypeStr);
		}
	}

	/**
	 * Keeps the pager in step with tab taps and manages the sort arrow on tabs whose model
	 * isCanDouble.
	 */
	class ViewPagerOntabClick implements OnTabSelectedListener {
		private final ViewPager mViewPager;

		public ViewPagerOntabClick(ViewPager viewPager) {
			mViewPager = viewPager;
		}

		@Override
		public void onTabSelected(Tab tab) {
			dex2jar4.b(dex2jar4.a() ? 1 : 0);
			mViewPager.setCurrentItem(tab.getPosition());
			if (titles != null && titles.get(tab.getPosition()) != null && titles.get(tab.getPosition()).isCanDouble()) {

				// The arrow follows orderType: true shows arrowdown and false shows arrowup.
				if (titles.get(tab.getPosition()).isOrderType() == true) {
					tab.setIcon(R.drawable.search_icon_paixu_arrowdown);
				} else {
					tab.setIcon(R.drawable.search_icon_paixu_arrowup);
				}
			}
		}

		@Override
		public void onTabUnselected(Tab tab) {
			dex2jar4.b(dex2jar4.a() ? 1 : 0);
			if (titles != null && titles.get(tab.getPosition()) != null && titles.get(tab.getPosition()).isCanDouble()) {
				// A sortable tab loses its arrow when another tab is selected.
				tab.setIcon(null);
			}
		}

		@Override
		public void onTabReselected(Tab tab) {
			dex2jar4.b(dex2jar4.a() ? 1 : 0);
			if (titles != null && titles.get(tab.getPosition()) != null && titles.get(tab.getPosition()).isCanDouble()) {
				// Reselecting flips orderType and shows the matching arrow; for example, true
				// becomes false with arrowup, which keeps the same rule onTabSelected uses.
				if (titles.get(tab.getPosition()).isOrderType() == true) {
					tab.setIcon(R.drawable.search_icon_paixu_arrowup);

					titles.get(tab.getPosition()).setOrderType(false);
				} else {
					tab.setIcon(R.drawable.search_icon_paixu_arrowdown);
					titles.get(tab.getPosition()).setOrderType(true);
				}

				// Reloads only when the adapter actually holds a page at this tab's position.
				if (adapter.getmPageList() != null && adapter.getmPageList().size() > tab.getPosition()) {
					adapter.getmPageList().get(tab.getPosition()).onLoadDataing(true);
				}
			}
		}
	}

}
