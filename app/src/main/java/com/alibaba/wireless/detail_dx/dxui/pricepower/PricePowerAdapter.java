/*
 * Feeds a list widget from a fastjson array: each element is a JSON object whose "text" string
 * fills the single TextView of one inflated row. The owner calls bind to swap in a new array and
 * refresh; until then the adapter reports zero rows.
 */
package com.alibaba.wireless.detail_dx.dxui.pricepower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

public class PricePowerAdapter extends BaseAdapter {
    /**
     * Kept in the row's tag so a recycled row skips findViewById.
     */
    private static final class VH {
        public TextView tvVal;

        private VH() {
        }
    }

    private final LayoutInflater inflater;
    private JSONArray list;

    public PricePowerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list == null ? null : this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when bind supplies a different
        // array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.cbu_detail_price_power_desc_item, parent, false);
            convertView.setClickable(false);
            holder = new VH();
            holder.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Each element must be a JSON object; a missing "text" key gives null, which TextView
        // shows as empty text.
        JSONObject object = this.list.getJSONObject(position);
        holder.tvVal.setText(object.getString("text"));
        return convertView;
    }

    public void bind(JSONArray list) {
        this.list = list;
        // Makes attached views re-query getCount and getView; a null array is accepted and shows
        // no rows.
        notifyDataSetChanged();
    }
}
