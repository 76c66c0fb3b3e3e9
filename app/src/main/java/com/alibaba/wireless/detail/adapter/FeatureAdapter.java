/*
 * Fills a list of feature rows, each showing a name and a value, with the unit appended when the
 * unit is non-empty. The list stays empty until bind supplies data, and each bind replaces the
 * whole list and asks the list view to redraw.
 */
package com.alibaba.wireless.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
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
		// Before bind, or after bind with null, the adapter reports zero rows.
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
		// Newly inflated rows store their holder in the view tag, so recycled rows skip the
		// findViewById lookups.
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
		String value;
		// Example: value 500 with unit g shows as 500g, while a null or empty unit shows the value
		// alone.
		if (TextUtils.isEmpty(feature.getUnit())) {
			value = feature.getValue();
		} else {
			value = feature.getValue() + feature.getUnit();
		}
		vh.tvVal.setText(value);
		return convertView;

	}

	private static final class VH {
		public TextView tvKey;
		public TextView tvVal;
	}

	public void bind(List<OfferFeature> features) {
		this.features = features;
		notifyDataSetChanged();
	}
}
