/*
 * Drives the search result list screen, which has a one-column list and a two-column grid
 * RecyclerView and shows only one of them at a time. buildList passes the current page and
 * response to the state view, then method builds items for the current mode and toggles which
 * RecyclerView is visible. chageListView switches mode, lets the state view fill the other view
 * from data already loaded, and records the new mode. Scroll listeners show the back-to-top button
 * once about 20 rows are reached. searchStateView is not assigned here, so a subclass must set it
 * before buildList or chageListView are called.
 */
package com.alibaba.wireless.v5.search.searchmvvm.view;

import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.view.SpaceDivider;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.v5.search.searchmvvm.state.SearchBaseStateView;
import com.pnf.dex2jar4;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SearchBaseListView extends SearchBaseMvvmView<SearchGetOffersResponseData> {

	protected TRecyclerView listRecyclerView;
	protected TRecyclerView gridRecyclerView;
	protected MvvmGridLayoutManager gridLayoutManager;
	protected View nodataTV;

	protected SearchBaseStateView searchStateView;
	protected int currentPage;// 指示当前页面
	protected ImageView topIV;
	protected ImageView baobeiIV;
	// 当前的类型
	private String state = "img";

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public SearchBaseListView(Fragment context) {
		super(context);
		// Called at the end of construction so subclasses can set up fields such as
		// searchStateView.
		initData();
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public Object buildList(SearchGetOffersResponseData number) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// The page is set before the data because the state view uses currentPage to decide
		// whether to replace or append the stored offers. The state view itself is returned as the
		// result.
		searchStateView.setCurrentPage(currentPage);
		searchStateView.setSearchGetOffersResponseData(number);
		method(number);
		return searchStateView;
	}

	protected void initData() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.search_mvvm_list;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	protected void onViewCreate(View view) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		listRecyclerView = (TRecyclerView) view.findViewById(R.id.search_list_recysid);
		gridRecyclerView = (TRecyclerView) view.findViewById(R.id.search_grid_recysid);

		// Initializing the GridLayoutManager
		this.gridLayoutManager = new MvvmGridLayoutManager(mContext.getContext(), 2);
		// The grid gets a 2-column MvvmGridLayoutManager and a SpaceDivider of 5 here; the list
		// view's layout manager is not set in this method.
		gridRecyclerView.setLayoutManager(gridLayoutManager);
		gridRecyclerView.addItemDecoration(new SpaceDivider(5));
		nodataTV = view.findViewById(R.id.search_nodata);

		topIV = (ImageView) view.findViewById(R.id.search_daixiao_top);
		baobeiIV = (ImageView) view.findViewById(R.id.search_daixiao_baobei);

		topIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				// Both views are scrolled because the button is shared, and either one may be the
				// visible one.
				listRecyclerView.smoothScrollToPosition(0);
				gridRecyclerView.smoothScrollToPosition(0);
			}
		});

		baobeiIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				// Opens a fixed web page through Nav, passing null as the source.
				Nav.from(null).to(
						Uri.parse("http://h5.mall.example/txp/store/item-list.html?referrerType=app&tab=instock&__showtype__=withhead&__showtitle__=%E5%AE%9D%E8%B4%9D%E7%AE%A1%E7%90%86"));
			}
		});

		listRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				super.onScrolled(recyclerView, dx, dy);
				// The cast requires the list view's layout manager, set outside this method, to be
				// a LinearLayoutManager.
				LinearLayoutManager layoutManager = (LinearLayoutManager) listRecyclerView.getLayoutManager();

				int pastVisiblesItems;

				pastVisiblesItems = layoutManager.findLastVisibleItemPosition();

				// The button appears once the last visible row has index 20 or more, that is,
				// after at least 21 rows have come into view.
				if (pastVisiblesItems >= 20) {
					topIV.setVisibility(View.VISIBLE);
				} else {
					topIV.setVisibility(View.INVISIBLE);
				}
			}
		});

		gridRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				super.onScrolled(recyclerView, dx, dy);

				int visibleItemCount;
				int pastVisiblesItems;

				visibleItemCount = gridLayoutManager.getChildCount();
				pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

				// The grid adds the visible child count to the first visible position instead. For
				// example, first visible 14 plus 6 children gives 20, so the button appears.
				if ((visibleItemCount + pastVisiblesItems) >= 20) {
					topIV.setVisibility(View.VISIBLE);
				} else {
					topIV.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	public void method(SearchGetOffersResponseData number) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Any value other than the two modes builds nothing and leaves visibility unchanged.
		if (state.equals("img")) {
			searchStateView.listMethod(number);
			changListGridVIew(true);
		} else if (state.equals("shopwindow")) {
			searchStateView.gridMethod(number);
			changListGridVIew(false);
		}
	}

	public void chageListView(String chageState) {
		if ("shopwindow".equals(chageState)) {
			searchStateView.changeGridMethod();
			changListGridVIew(false);
		} else if ("img".equals(chageState)) {
			searchStateView.changeListMethod();
			changListGridVIew(true);
		}
		// The mode is stored even when it is not recognised, so a later buildList with that value
		// builds nothing.
		state = chageState;
	}

	private void changListGridVIew(boolean isListView) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Skips the toggle until onViewCreate has looked up both views.
		if(gridRecyclerView !=null && listRecyclerView !=null){
			if (isListView) {
				gridRecyclerView.setVisibility(View.GONE);
				listRecyclerView.setVisibility(View.VISIBLE);
			} else {
				listRecyclerView.setVisibility(View.GONE);
				gridRecyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void showNOdataTip() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Only shows the tip; nothing in this class hides it again.
		nodataTV.setVisibility(View.VISIBLE);
	}
}
