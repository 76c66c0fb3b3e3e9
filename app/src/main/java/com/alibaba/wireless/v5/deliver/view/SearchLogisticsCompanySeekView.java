/*
 * Lazily inflated stub holding the filterable list of all logistics companies read from
 * LogisticsDao. filter hands the typed text to LogisticsCompanySeekAdapter's Filter. A tap on a
 * result reports the company to the hosting SearchLogisticsCompanyActivity and records it in the
 * search history. filter works only after onCreateInflateView has run, since mAdapter is created
 * there.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.deliver.activity.SearchLogisticsCompanyActivity;
import com.alibaba.wireless.v5.deliver.db.LogisticsDao;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class SearchLogisticsCompanySeekView extends AlibabaViewStub {
	
	private ListView mListView;
	private TextView mEmptyiew;
	private LogisticsCompanySeekAdapter mAdapter;
	private List<LogisticsModel> mList = 
			new ArrayList<LogisticsModel>();
	
	public SearchLogisticsCompanySeekView(Activity activity) {
		super(activity);
	}

	public SearchLogisticsCompanySeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_seek_view;
	}
	
	@Override
	public void onCreateInflateView() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		super.onCreateInflateView();
		
		mEmptyiew = (TextView)findViewByID(R.id.city_seek_emptyview);
		mEmptyiew.setText("没有您要筛选的物流公司");
		mListView = (ListView)findViewByID(R.id.city_seek_listview);
		// The empty view, with its no-match message, shows whenever the filtered list is empty.
		mListView.setEmptyView(mEmptyiew);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index the adapter's current filtered list, not the full mList, so a
				// tap maps to the company its row displays.
				if(position >= 0 && position < mAdapter.getAdapterList().size()){
					LogisticsModel model =  mAdapter.getAdapterList().get(position);
					((SearchLogisticsCompanyActivity) mContext).updateAndNotifyLogisticCompanyChoosed(model);
					
					// 更新搜索历史
					SearchLogisticsCompanyHistoryView.updateHistorySearchWord(model);
				}
			}
		});
		
		// This single query result becomes the adapter's original list. Later filters search a
		// copy of it and never run the query again.
		mAdapter = new LogisticsCompanySeekAdapter(mContext, getData());
		mListView.setAdapter(mAdapter);
	}

	private List<LogisticsModel> getData(){
		// Replaces mList with the query result, discarding the list created at field
		// initialization.
		mList = LogisticsDao.instance().queryAllLogisticsData();
		 return mList;
	}
	
	public void filter(String str){
		mAdapter.getFilter().filter(str);
	}
}
