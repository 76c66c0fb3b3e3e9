package com.alibaba.wireless.search.v5search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.search.city.CityModel;

import java.util.List;

/**
 * City rows in sort-key order; the first row of each letter shows that letter above the name.
 * The indexer reads the same rows in the same order as the list.
 */
public class CityItemAdapter extends ArrayAdapter<CityModel> {

    private int resource;
    private AlphabetIndexer mIndexer;

    public CityItemAdapter(Context context, int textViewResourceId, List<CityModel> objects) {
        super(context, textViewResourceId, objects);
        resource = textViewResourceId;
    }

    public void setIndexer(AlphabetIndexer indexer) {
        mIndexer = indexer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityModel city = getItem(position);
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, null);
        TextView name = (TextView) view.findViewById(R.id.city_name);
        LinearLayout sortKeyLayout = (LinearLayout) view.findViewById(R.id.sort_key_layout);
        TextView sortKey = (TextView) view.findViewById(R.id.sort_key);
        name.setText(city.getName());
        if (mIndexer != null) {
            int section = mIndexer.getSectionForPosition(position);
            if (position == mIndexer.getPositionForSection(section)) {
                sortKey.setText(city.getSortKey());
                sortKeyLayout.setVisibility(View.VISIBLE);
            } else {
                sortKeyLayout.setVisibility(View.GONE);
            }
        } else {
            sortKeyLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
