/*
 * Shared behaviour of the promotion tab pages: subclasses supply the adapter, the content view and
 * loadData. This class wires lifecycle, refresh and empty or offline states around them.
 * onCreateView builds contentView and onActivityCreated shows a loading panel. Pull-to-refresh,
 * the no-network retry and a refresh message from the no-data panel all end in loadData.
 */
package com.alibaba.wireless.v5.promotion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.wireless.v5.promotion.view.PromotionBaseListAdapter;
import com.alibaba.wireless.v5.promotion.view.PromotionContentBaseView;
import com.alibaba.wireless.v5.promotion.view.V5PromotionNoDataView;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public abstract class PromotionBaseFragment<T> extends TabPagerBaseFragment
		implements Handler.Callback, AdapterView.OnItemClickListener, BaseListView.OnScrollUpDownListener,
		PullToRefreshBase.OnRefreshListener {

	/**
	 * 活动上下文
	 */
	protected Activity context;
	/**
	 * 标题
	 */
	protected String title;
	/**
	 * 填充内容项
	 */
	protected TabPagerItem tabItem;
	/**
	 * 填充列表数据
	 */
	protected PromotionBaseListAdapter<T> listAdapter;	
	
	private static final int MSG_REFRESH = 10086;	
	/**
	 * Main-looper handler passed to the no-data panel inside its argument array; a MSG_REFRESH
	 * message posted to it reloads the list through refreshData on the UI thread. It is separate
	 * from this fragment's own handleMessage.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		
		public boolean handleMessage(android.os.Message msg) {
			if(msg.what == MSG_REFRESH){
				refreshData();
			}
			return false;
		}
	});	
	/**
	 * 内容面板
	 */
	protected PromotionContentBaseView<T> contentView;

	/**
	 * 长按事件
	 */
	protected AdapterView.OnItemLongClickListener mOnItemLongClickListener;

	public abstract PromotionBaseListAdapter<T> createListAdapter();

	protected abstract PromotionContentBaseView<T> createContentBaseView();
	
	/**
	 * 装配视图
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The subclass hook builds the view; this fragment then becomes its scroll listener,
		// though the scroll callbacks below are empty.
		contentView = createContentBaseView();
		contentView.setOnScrollChangeListener(this);
		return contentView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// contentView must already exist from onCreateView; subclasses adjust labels only after
		// calling this.
		contentView.setVisibility(View.VISIBLE);
		showLoading();
	}
	/**
	 * 显示loading
	 */
	public void showLoading() {
		contentView.dismiss(); 
		contentView.show(CommonViewContexts.LOADING)
				.handler("正在获取活动数据...");
	}
	
	public abstract void loadData();
	
	/**
	 * 消息处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Always false; refresh messages go to mHandler, not here.
		return false;
	}

	/**
	 * 重新装入数据
	 */
	public void refreshData() {
		// Unlike onRefresh, which calls loadData directly, this empties the adapter first and
		// re-enables pull-to-refresh.
		listAdapter.clearDatas();
		contentView.getRefreshView().setPullToRefreshEnabled(true);
		loadData();
	}


	/**
	 * 设置上下文
	 *
	 * @param context
	 */
	public void setParentActivity(Activity context) {
		this.context = context;
	}

	@Override
	public void onTabChanged(int index) {
	}

	@Override
	public void requestData(Object para) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() { 
		// Pull-to-refresh reloads without clearing, so current items stay visible until a
		// non-empty result replaces them.
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onscrollUp(AbsListView view, float yPos) {
	}

	@Override
	public void onscrollDown(AbsListView view, float yPos) {
	}

	public AdapterView.OnItemLongClickListener setOnItemLongClickListener() {
		return mOnItemLongClickListener;
	}

	/**
	 * 无数据处理
	 * 
	 * @param content
	 * @param advice
	 */
	public void handleUINoData(String content, String advice) {
		// The no-data panel receives content, advice and mHandler as a three-element array, in
		// that order.
		contentView.show(V5PromotionNoDataView.getClassName()).handler(new Object[]{content, advice, mHandler});
	}

	public void handleUINoNet() {
		contentView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
			public void tryAgainHandler() {
				// Retry shows loading again and then reloads with the adapter cleared.
				showLoading();
				refreshData();
			}
		});
	}
}
