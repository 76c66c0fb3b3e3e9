/*
 * Supplies rows for the purchase-limit pop-up, one plain TextView for each string in the list
 * given at construction. The list is kept as passed, and its size and entries are read directly on
 * every count and row request, so it must not be null.
 */
package com.alibaba.wireless.detail_dx.dxui.limit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

/**
 * 限购浮层适配器
 */
public class LimitPopAdapter extends BaseAdapter {

    private List<String> mLimitModel;
    private Context mContext;

    public LimitPopAdapter(Context context, List<String> limitModel) {
        mLimitModel = limitModel;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mLimitModel.size();
    }

    @Override
    public Object getItem(int position) {
        return mLimitModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView textView;
        if (view == null) {
            textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // List views expect their rows to carry AbsListView.LayoutParams. Each row here is
            // full width and 48dp high, with the height converted to pixels for the screen
            // density.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(48)));
            view = textView;
        } else {
            textView = (TextView)view;
        }

        // Runs for both new and recycled rows, so a reused TextView always shows the text for its
        // current position.
        textView.setText(mLimitModel.get(position));
        return view;
    }
}
