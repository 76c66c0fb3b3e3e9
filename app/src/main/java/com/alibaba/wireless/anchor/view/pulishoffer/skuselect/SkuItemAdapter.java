/*
 * Backs a grid of attribute-value chips. Each chip is a text label that switches between a
 * selected look (blue text) and an unselected look (grey) when tapped. Selection is kept as a list
 * of positions in mSelectindex. setSelectindex stores the caller's list and getSelectIndex returns
 * that same object, so each tap edits the caller's list directly. addData appends a value and
 * marks it selected at once.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.skuselect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class SkuItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mData;
    /**
     * Holds positions into mData, not the values themselves, kept in the order they were tapped.
     */
    private List<Integer> mSelectindex;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public SkuItemAdapter(Context context, List<String> data) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and addData work before any data arrives.
        mData = data == null ? new ArrayList<String>() : data;
        mSelectindex = new ArrayList<>();
    }

    public void setSelectindex(List<Integer> list){
        // Stores the given list itself, not a copy. Later taps add to or remove from it.
        mSelectindex = list == null ? new ArrayList<Integer>() : list;

    }

    public void setData(List<String> data){
        // Unlike the constructor, this stores null as given.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(String data){
        mData.add(data);
        // After the add, the new value's position is size minus one. For example, with three
        // values the new one lands at position 3 and is selected.
        mSelectindex.add(mData.size()-1);
        notifyDataSetChanged();
    }

    public List<Integer> getSelectIndex(){
        return mSelectindex;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.offerdata_sku_select_item,  parent, false);

            holder = new ViewHolder();

            holder.titleTv = (TextView) convertView.findViewById(R.id.attribute_tv);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // contains autoboxes the int position, so the match is by value against the stored
        // Integers.
        if(mSelectindex.contains(position)){
            holder.titleTv.setTextColor(Color.parseColor("#2830ED"));
            holder.titleTv.setBackgroundResource(R.drawable.offerdata_input_sku_selector);
        }else {
            holder.titleTv.setTextColor(Color.parseColor("#666666"));
            holder.titleTv.setBackgroundResource(R.drawable.offerdata_input_sku_selector_grey);
        }

        String data = mData.get(position);
        StringBuffer buffer = new StringBuffer();

        // Labels longer than four characters are cut to four plus "...". For example, "Extra
        // Large" shows as "Extr...".
        if(data.length()>4){
            buffer.append(data.substring(0,4));
            buffer.append("...");
        }else {
            buffer.append(data);
        }

        holder.titleTv.setText(buffer);

        // The listener is set again on every bind because recycled views would otherwise keep the
        // position they were first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mSelectindex.contains(position)){
                    // The item is removed by its index in the list. Calling remove with the int
                    // position would remove whatever sits at that index instead of the matching
                    // value.
                    int index = mSelectindex.indexOf(position);
                    mSelectindex.remove(index);
                }else{
                    mSelectindex.add(position);
                }

                // Redraws every chip so the toggled one changes colour.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView titleTv;
    }

}
