/*
 * Feeds an array of question and answer objects into list rows, one row per element, with the
 * question in the key text and the answer in the value text. The array arrives through bind, which
 * swaps it in and asks the list to redraw. Until then the adapter reports zero rows.
 */
package com.alibaba.wireless.detail_dx.dxui.vipprice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

public class VipPriceDescriptionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private JSONArray list;

    public VipPriceDescriptionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so getView is not asked for rows before bind has supplied
        // data.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VH vh;
        // Rows are inflated once and then recycled; the holder stored as the view tag keeps both
        // text views, so reused rows skip the lookups.
        if(view == null) {
            view = inflater.inflate(R.layout.cbu_detail_vip_price_desc_item, viewGroup, false);
            view.setClickable(false);
            vh = new VH();
            vh.tvKey = (TextView) view.findViewById(R.id.tv_key);
            vh.tvVal = (TextView) view.findViewById(R.id.tv_val);
            view.setTag(vh);
        } else {
            vh = (VH) view.getTag();
        }
        JSONObject json = list.getJSONObject(i);
        vh.tvKey.setText(json.getString("question"));
        vh.tvVal.setText(json.getString("answer"));
        return view;
    }

    public void bind(JSONArray list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private static final class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
