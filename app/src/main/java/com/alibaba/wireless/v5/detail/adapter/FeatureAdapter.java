/*
 * Shows offer features as name/value rows, with the unit appended straight onto the value when one
 * is present. bind swaps in a new list and triggers a redraw. Until bind is called, the adapter
 * reports no rows.
 */
package com.alibaba.wireless.v5.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.pnf.dex2jar2;

import java.util.List;

public class FeatureAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Set only through bind and read on every getView. Null means zero rows.
     */
    private List<OfferFeature> features;

    public FeatureAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return features != null ? features.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return features != null ? features.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        VH vh;
        // Rows are reused through the VH kept in the tag, so both text views are written on every
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.detail_feature_popup_item, parent, false);
            vh = new VH();
            vh.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            vh.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        OfferFeature feature = features.get(position);
        vh.tvKey.setText(feature.getName());
        String val;
        // A null or empty unit leaves the value alone. Otherwise the two are joined with no space,
        // so value "500" and unit "g" show "500g".
        if (TextUtils.isEmpty(feature.getUnit())) {
            val = feature.getValue();
        } else {
            val = feature.getValue() + feature.getUnit();
        }
        vh.tvVal.setText(val);
        return convertView;
    }

    public void bind(List<OfferFeature> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    private final static class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
