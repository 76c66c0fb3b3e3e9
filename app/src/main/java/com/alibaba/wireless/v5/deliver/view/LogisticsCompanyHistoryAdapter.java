/*
 * Binds each logistics company from the search history to a one-line row showing its company name,
 * reusing convertView when the list supplies one.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.pnf.dex2jar4;

/**
 * 物流公司
 *
 */
public class LogisticsCompanyHistoryAdapter extends BaseListAdapter<LogisticsModel> {

	public LogisticsCompanyHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		LogisticsModel logisticsModel = getItem(position);
		LinearLayout view = null;
		// A recycled convertView is cast to LinearLayout and must come from the same history item
		// layout, since its text view is looked up by id.
		if (convertView == null) {
			view = (LinearLayout) mInflater.inflate(
					R.layout.v5_deliver_search_logistics_history_item_view, null);
		} else {
			view = (LinearLayout) convertView;
		}
		TextView name = (TextView) view.findViewById(R.id.logistics_history_item_text);
		name.setText(logisticsModel.getCompanyName());
		return view;
	}
}
