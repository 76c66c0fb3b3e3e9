/*
 * Supplies the rows of a popup list of trade data items. bind replaces the list and asks the list
 * view to redraw. getView inflates a row the first time and reuses recycled rows through the VH
 * stored in each row's tag.
 */
package com.alibaba.wireless.detail_v2.component.tradedata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;

import java.util.List;

/**
 * 点击后弹出的PopUp列表适配器
 */
// use ViewHolder
public class TradeDataAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Null until bind is called. getCount then returns 0, so getView is not asked for rows.
     */
    private List<TradeDataItemVM> list;

    public TradeDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qx_trade_data_pop_item, parent, false);
            // The row does not handle taps itself, so they are left to the list.
            convertView.setClickable(false);
            vh = new VH();
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        // The title and main data are joined with no separator. For example, "Sales" and "120"
        // give "Sales120".
        String title = list.get(position).title + list.get(position).mainData;
        vh.title.setText(title);
        vh.subTitle.setText(list.get(position).realSubData);
        return convertView;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes to that list show up only after
     * notifyDataSetChanged runs again.
     */
    public void bind(List<TradeDataItemVM> l) {
        this.list = l;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the two TextViews, so findViewById runs only when a row is first inflated.
     */
    private static final class VH {
        public TextView title;
        public TextView subTitle;
    }
}
