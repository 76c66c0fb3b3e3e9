/*
 * Backs the tab row with a list of string maps, each carrying a title and a tabid, and inflates
 * one item view per entry to show its title. addObject appends entries and removeAll clears them,
 * and both notify observers on every call. TabLayout calls getView directly with no convertView,
 * so each of those calls inflates a new item.
 */
package com.alibaba.wireless.common.modules.ui.weapp.sticky;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Each map uses the keys title and tabid, as filled in by StickBar.
     */
    private List<HashMap<String, String>> list = null;

    public TabAdapter(Context context) {
        super();
        this.context = context;
        this.list = new ArrayList<HashMap<String, String>>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    public void addObject(HashMap<String, String> object) {
        this.list.add(object);
        this.notifyDataSetChanged();
    }

    public void removeAll() {
        this.list.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // With a non-null parent, inflate attaches the item to it and returns the parent; with
            // a null parent, as TabLayout passes, it returns the item view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.season_refined_stickbar_item, parent);
            mHolder.text = (TextView) convertView.findViewById(R.id.tab_text);
            mHolder.text.setText(getItem(position).get("title"));
            mHolder.tabID = getItem(position).get("tabid");

            convertView.setTag(mHolder);

        } else {
            // A recycled view reuses the holder stored in its tag, and the title is reset below
            // for the new position.
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.text.setText(getItem(position).get("title"));
        return convertView;
    }

    /**
     * Caches the title view and tab id of one item view.
     */
    static class ViewHolder {
        TextView text;
        String tabID;
    }
}
