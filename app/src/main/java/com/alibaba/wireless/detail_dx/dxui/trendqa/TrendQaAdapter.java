/*
 * Feeds the tip list to the board's ListView, one row per TipItem with its title and content. Rows
 * reuse recycled views through a VH holder stored in the view tag, and bind replaces the list and
 * notifies the list view. Row 0 shows only its content, since TrendQAEventHandler already uses
 * that tip's title as the board heading.
 */
package com.alibaba.wireless.detail_dx.dxui.trendqa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.component.trendchart.ChartComponentData;

import java.util.List;

public class TrendQaAdapter extends BaseAdapter {
    private List<ChartComponentData.TipItem> list;
    private final LayoutInflater inflater;

    public TrendQaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Before bind the count is 0, so the list view does not ask getView for rows while list is
        // null.
        return null != list ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != list ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A fresh row is inflated and its holder is cached in the tag; a recycled row reuses its
        // holder, so findViewById does not run again.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.cbu_detail_trend_qa_item, parent, false);
            convertView.setClickable(false);
            holder = new VH();
            holder.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.tvKey.setText(list.get(position).title);
        holder.tvVal.setText(list.get(position).content);
        // Visibility is set for every row, because a view recycled from row 0 would otherwise keep
        // its key hidden.
        holder.tvKey.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public void bind(List<ChartComponentData.TipItem> list) {
        // The list is kept by reference, not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    private final static class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
