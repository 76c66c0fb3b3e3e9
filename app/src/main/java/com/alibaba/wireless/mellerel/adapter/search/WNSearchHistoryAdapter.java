/*
 * Supplies search history records to an AdapterView and shows each record's key as the row text.
 * setSearchHistoryRecords replaces the list and notifies observers. getCount and getItem treat a
 * null or empty list as having no rows. getView reuses recycled rows through a holder kept in the
 * view tag, shows the long top view on the first row and the short one on the others, and then
 * fills the text through bindSearchHistoryData.
 */
package com.alibaba.wireless.mellerel.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;

import java.util.List;

public class WNSearchHistoryAdapter extends BaseAdapter {

    // Hot-patch hook; when set, calls are routed through surgeon$dispatch
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only by setSearchHistoryRecords and stored as given; it may be null.
     */
    private List<WNSearchHistoryRecord> mWNSearchHistoryRecords;
    /**
     * Created lazily from the first parent's context that reaches getView.
     */
    private LayoutInflater mLayoutInflater;

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if(mWNSearchHistoryRecords == null || mWNSearchHistoryRecords.isEmpty()) {
            return 0;
        } else {
            return mWNSearchHistoryRecords.size();
        }
    }

    @Override
    public WNSearchHistoryRecord getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (WNSearchHistoryRecord) surgeon.surgeon$dispatch("2", new Object[]{this, position});
        }
        if(mWNSearchHistoryRecords == null || mWNSearchHistoryRecords.isEmpty()) {
            return null;
        } else {
            // A position outside the list makes List.get throw IndexOutOfBoundsException.
            return mWNSearchHistoryRecords.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, position});
        }
        // Ids are the positions, so they do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, position, convertView, parent});
        }

        if(mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }

        SearchHistoryViewHolder vh;
        // A recycled view without a holder tag is not cast; a new row is inflated instead.
        if(convertView != null && convertView.getTag() != null) {
            vh = (SearchHistoryViewHolder) convertView.getTag();
        } else {
            // attachToRoot is false because the AdapterView adds the row itself, while the parent
            // still supplies layout params.
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_search_item_layout, parent, false);
            vh = new SearchHistoryViewHolder(convertView);
            convertView.setTag(vh);
        }

        // Both views are set on every call because a recycled row keeps its old visibility. With
        // three records, row 0 shows the long view, and rows 1 and 2 show the short one.
        if(position == 0) {
            vh.topLongView.setVisibility(View.VISIBLE);
            vh.topShortView.setVisibility(View.GONE);
        } else {
            vh.topLongView.setVisibility(View.GONE);
            vh.topShortView.setVisibility(View.VISIBLE);
        }

        bindSearchHistoryData(position, vh);

        return convertView;
    }

    public void setSearchHistoryRecords(List<WNSearchHistoryRecord> wnSearchHistoryRecords) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, wnSearchHistoryRecords});
            return;
        }
        mWNSearchHistoryRecords = wnSearchHistoryRecords;
        // Makes the AdapterView query getCount and getView again for the new list.
        notifyDataSetChanged();
    }

    private void bindSearchHistoryData(int position, SearchHistoryViewHolder vh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, position, vh});
            return;
        }
        // A null record leaves the text untouched, so a recycled row would keep the text it showed
        // before.
        WNSearchHistoryRecord record = getItem(position);
        if(record != null) {
            vh.textView.setText(record.getKey());
        }
    }

    /**
     * Caches the three child lookups of one row layout so that recycled rows skip findViewById.
     */
    public final class SearchHistoryViewHolder {

        public final View topLongView;
        public final View topShortView;
        public final TextView textView;

        public SearchHistoryViewHolder(View v) {

            topLongView = v.findViewById(R.id.adapter_wn_search_item_top_long);
            topShortView = v.findViewById(R.id.adapter_wn_search_item_top_short);
            textView = (TextView) v.findViewById(R.id.adapter_wn_search_item_text);
        }
    }
}
