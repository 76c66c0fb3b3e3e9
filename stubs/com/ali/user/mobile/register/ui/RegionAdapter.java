// Stand-in for the account-login SDK (com.ali.user.mobile) class RegionAdapter: the list of regions to pick from, one row each (name and calling code), the selected one marked.
package com.ali.user.mobile.register.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.user.mobile.model.RegionInfo;

import java.util.List;

public class RegionAdapter extends BaseAdapter {
    private final Context context;
    private final List<RegionInfo> regions;
    private RegionInfo selected;

    public RegionAdapter() {
        this(null, null);
    }

    public RegionAdapter(Context context, List regions) {
        this.context = context;
        this.regions = regions;
    }

    public void setSelectedItem(RegionInfo region) {
        selected = region;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regions == null ? 0 : regions.size();
    }

    @Override
    public RegionInfo getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : new TextView(context != null ? context : parent.getContext());
        RegionInfo region = getItem(position);
        if (region == null) {
            row.setText("");
        } else {
            row.setText(region.code == null ? region.name : region.name + "  " + region.code);
        }
        row.setSelected(region != null && region == selected);
        return row;
    }
}
