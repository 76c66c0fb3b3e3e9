/*
 * Lazily inflated stub that shows previously chosen logistics companies loaded from
 * LogisticsStoreService. Tapping an entry passes the company to the hosting
 * SearchLogisticsCompanyActivity, which mContext must be. The company is then stored again through
 * the static updateHistorySearchWord, which the seek view also calls.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.deliver.activity.SearchLogisticsCompanyActivity;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.alibaba.wireless.v5.deliver.store.LogisticsStoreService;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class SearchLogisticsCompanyHistoryView extends AlibabaViewStub {
	
	private ListView mHistoryList;
	public List<LogisticsModel> mListData = new ArrayList<LogisticsModel>();
	
	
	public SearchLogisticsCompanyHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_history_view;
	}
	
	@Override
	public void onCreateInflateView() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		super.onCreateInflateView();
		mHistoryList = (ListView)findViewByID(R.id.city_history_listview);
		mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Bounds-checked against mListData, the same list handed to the adapter, so a
				// position outside it is ignored.
				if(position >= 0 && position < mListData.size()){
					LogisticsModel model =  mListData.get(position);
					((SearchLogisticsCompanyActivity) mContext).updateAndNotifyLogisticCompanyChoosed(model);
					
					updateHistorySearchWord(model);
				}
			}
		});
		LogisticsCompanyHistoryAdapter adapter = new LogisticsCompanyHistoryAdapter(mContext);
		// The click listener reads mListData at click time, so replacing the field here keeps
		// tapped positions aligned with the adapter's rows.
		mListData = LogisticsStoreService.instance().getSearchLogisticsHistoryList();
		
		adapter.setList(mListData);
		mHistoryList.setAdapter(adapter);
	}
	
	/**
	 * Writes the company back to the history store; the visible history list is not reloaded here.
	 */
	public static void updateHistorySearchWord(LogisticsModel model){
		LogisticsStoreService.instance().putLogistics(model);
	}
}
