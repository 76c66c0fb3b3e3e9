/*
 * List adapter that shows each OfferFeature as a name and a value. The list is empty until bind
 * supplies features. bind replaces the list reference and calls notifyDataSetChanged so the
 * attached view redraws. getView inflates cbu_detail_feature_popup_item only for rows that have no
 * recycled view and caches the row's two TextViews in a VH holder stored as the view tag.
 */
package com.alibaba.wireless.detail_dx.dxui.attribute;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;

import java.util.List;

public class FeatureAdapter extends BaseAdapter {
    private List<OfferFeature> features;
    private final LayoutInflater inflater;

    public FeatureAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, either before bind or after bind(null), counts as zero rows, so getView is
        // not asked for any position.
        return features != null ? features.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return features != null ? features.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_feature_popup_item, parent, false);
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
        // The unit is appended with no separator: value "20" and unit "kg" give "20kg". An empty
        // or null unit shows the value alone.
        if (TextUtils.isEmpty(feature.getUnit())) {
            val = feature.getValue();
        } else {
            val = feature.getValue() + feature.getUnit();
        }
        vh.tvVal.setText(val);
        return convertView;
    }

    public void bind(List<OfferFeature> featureList) {
        this.features = featureList;
        notifyDataSetChanged();
    }

    private static final class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
