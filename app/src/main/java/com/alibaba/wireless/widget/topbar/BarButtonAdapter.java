/*
 * Supplies one badge-layout view for each entry of the owning V6TopBarView's barBtnList, reading
 * the list live on every call so count and items follow the top bar. Each view gets an 18dp icon,
 * loaded from the entry's iconUrl when present. A tap stores its index in the top bar and then
 * routes through executeOnClickEvent.
 */
package com.alibaba.wireless.widget.topbar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

import logging.ProcessUtils2;

/**
 * Adapter over the top bar's barBtnList, which must be non-null. Each item must be a JSONObject.
 */
public class BarButtonAdapter extends BaseAdapter{
    /**
     * Shared with the top bar, whose list, context, image service and selected position are read
     * and written through it.
     */
    final V6TopBarView topBarView;

    @Override
    public int getCount() {
        return topBarView.barBtnList.size();
    }

    @Override
    public Object getItem(int position) {
        return topBarView.barBtnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    public BarButtonAdapter(V6TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JSONObject btnInfo = (JSONObject) topBarView.barBtnList.get(position);
        // Inflated anew on every call with no parent, which is why the icon's layout params are
        // set explicitly below.
        View inflate = LayoutInflater.from(topBarView.mContext).inflate(R.layout.v6_top_bar_item_badge, null);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ProcessUtils2.dpToPx(18.0F), ProcessUtils2.dpToPx(18.0F));
        ImageView iconImg = (ImageView) inflate.findViewById(R.id.v5_top_bar_item_icon);
        iconImg.setLayoutParams(imgParams);
        if (!TextUtils.isEmpty(btnInfo.getString("iconUrl"))) {
            topBarView.imageService.bindImage(iconImg, btnInfo.getString("iconUrl"));
        }
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recorded before the handler runs, so getSelectedBtnIndex already
                // returns the tapped button inside the handler.
                topBarView.position = position;
                topBarView.executeOnClickEvent(v, btnInfo);
            }
        });
        return inflate;
    }
}
