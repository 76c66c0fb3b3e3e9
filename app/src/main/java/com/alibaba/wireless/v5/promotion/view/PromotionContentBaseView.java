/*
 * Inflates the promotion list layout and wires its pull-to-refresh list to a
 * PromotionBaseFragment. The fragment acts as refresh listener and as item click and long-click
 * source, supplies the adapter through createListAdapter, and is told to loadData once wiring is
 * done. setOnScrollChangeListener must be called before inflation, because onCreateInflateView
 * copies the listener into the list only once.
 */
package com.alibaba.wireless.v5.promotion.view;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.promotion.fragment.PromotionBaseFragment;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class PromotionContentBaseView<T> extends CommonViewStub {
	private BaseListView refreshView;
	private ListView mListView;
	private PromotionBaseListAdapter<T> listAdapter;
	private BaseListView.OnScrollUpDownListener scrollListener;
	private PromotionBaseFragment<T> baseFragment;

	public PromotionContentBaseView(Activity context, PromotionBaseFragment<T> baseFragment){
		super(context);
		this.baseFragment = baseFragment;
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_promotion_list;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		refreshView = (BaseListView) findViewByID(R.id.promotion_refresh_view);
		// Hides the page-number display and turns pull-to-refresh on.
		refreshView.setShowPageNum(false);
		refreshView.setPullToRefreshEnabled(true);
		refreshView.setOnRefreshListener(this.baseFragment);
		// If the setter has not been called yet this passes null, and later setter calls never
		// reach refreshView.
		refreshView.setOnScrollUpDownListener(this.scrollListener);
		mListView = (ListView) refreshView.getRefreshableView();
		mListView.setOnItemLongClickListener(this.baseFragment.setOnItemLongClickListener());
		mListView.setOnItemClickListener(this.baseFragment);
		listAdapter = this.baseFragment.createListAdapter();
		mListView.setAdapter(listAdapter);
		// loadData runs only after the adapter is attached to the list.
		this.baseFragment.loadData();
	}

	/**
	 * Returns the same BaseListView under its PullToRefreshListView type; it is null until
	 * inflation.
	 */
	public PullToRefreshListView getRefreshView() {
		return refreshView;
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnScrollChangeListener(BaseListView.OnScrollUpDownListener OnScrollChangeListener){
		scrollListener = OnScrollChangeListener;
	}
}
