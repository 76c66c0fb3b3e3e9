/*
 * Turns a list of search-history records into list rows for an AdapterView, where each row shows
 * the record's key. The first row shows the long top view and every other row shows the short one.
 * setSearchHistoryRecords swaps in a new list and triggers a redraw, and the count and item
 * lookups treat a missing or empty list as zero rows. The inflater is created from the first
 * parent that asks for a view and is then reused.
 */
package com.alibaba.wireless.winport.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;

import java.util.List;

public class WNSearchHistoryAdapter extends BaseAdapter {

    private List<WNSearchHistoryRecord> mWNSearchHistoryRecords;
    private LayoutInflater mLayoutInflater;

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return mWNSearchHistoryRecords != null && !mWNSearchHistoryRecords.isEmpty() ? mWNSearchHistoryRecords.size() : 0;
    }

    @Override
    public WNSearchHistoryRecord getItem(int position) {
        // The position is taken modulo the list size, so an out-of-range position wraps instead of
        // throwing; for example, size 3 and position 4 give index 1.
        return mWNSearchHistoryRecords != null && !mWNSearchHistoryRecords.isEmpty() ?
                mWNSearchHistoryRecords.get(position % mWNSearchHistoryRecords.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }

        ViewHolder viewHolder;
        // A recycled view with no tag is inflated again rather than cast, so the ViewHolder cast
        // below always has a holder to read.
        if (convertView == null || null == convertView.getTag()) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_search_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both visibilities are set on every bind because a recycled row keeps whatever state its
        // earlier position left.
        if (position == 0) {
            viewHolder.mTopShort.setVisibility(View.GONE);
            viewHolder.mTopLong.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTopShort.setVisibility(View.VISIBLE);
            viewHolder.mTopLong.setVisibility(View.GONE);
        }

        bindSearchHistoryData(position, viewHolder);
        return convertView;
    }

    private void bindSearchHistoryData(int position, ViewHolder viewHolder) {
        WNSearchHistoryRecord searchHistoryRecord = getItem(position);
        if (null != searchHistoryRecord) {
             viewHolder.mTextView.setText(searchHistoryRecord.getKey());
        }
    }

    public void setSearchHistoryRecords(List<WNSearchHistoryRecord> WNSearchHistoryRecords) {
        // Keeps the given list itself, not a copy.
        mWNSearchHistoryRecords = WNSearchHistoryRecords;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, so each one is looked up once per inflated row instead of on
     * every bind.
     */
    private class ViewHolder {
        public View mTopLong;
        public View mTopShort;
        public TextView mTextView;

        public ViewHolder(View itemView) {
            mTopLong = itemView.findViewById(R.id.adapter_wn_search_item_top_long);
            mTopShort = itemView.findViewById(R.id.adapter_wn_search_item_top_short);
            mTextView = (TextView) itemView.findViewById(R.id.adapter_wn_search_item_text);
        }
    }
}
