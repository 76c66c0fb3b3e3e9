/*
 * Lists logistics companies by name and shows a section header above the first company of each
 * section, using a SectionIndexer supplied by setIndexer. setIndexer must be called before the
 * list is drawn, since getView queries the indexer for every row. Because rows are recycled, the
 * header's visibility is set on every bind.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.pnf.dex2jar4;

/**
 * 物流公司
 *
 */
public class LogisticsCompanyAdapter extends BaseListAdapter<LogisticsModel> {
	private SectionIndexer mIndexer;

	public LogisticsCompanyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		LogisticsModel logisticsModel = getItem(position);
		LinearLayout view = null;
		if (convertView == null) {
			view = (LinearLayout) mInflater.inflate(
					R.layout.v5_deliver_choose_logistics_item, null);
		} else {
			view = (LinearLayout) convertView;
		}
		TextView name = (TextView) view.findViewById(R.id.name);
		RelativeLayout sortKeyLayout = (RelativeLayout) view.findViewById(R.id.sort_key_layout);
		TextView sortKey = (TextView) view.findViewById(R.id.sort_key);
		name.setText(logisticsModel.getCompanyName());
		int section = mIndexer.getSectionForPosition(position);
		// A row is the first of its section when the indexer maps that section back to this same
		// position. For example, if section 2 starts at position 5, row 5 shows the sort key and
		// the later rows of that section hide the header.
		if (position == mIndexer.getPositionForSection(section)) {
			sortKey.setText( logisticsModel.getSortKey());
			sortKeyLayout.setVisibility(View.VISIBLE);
		} else {
			sortKeyLayout.setVisibility(View.GONE);
		}
		return view;
	}

	public void setIndexer (SectionIndexer indexer) {
		mIndexer = indexer;
	}
}
