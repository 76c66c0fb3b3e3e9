/*
 * Renders the suggestion strings as a titled vertical list. createView inflates the layout and
 * caches its title, row container and bottom divider. refreshUI then fills those cached views from
 * the bound SuggestComponentData, so createView has to run before refreshUI. Each string becomes
 * one text row of fixed height.
 */
package com.alibaba.wireless.detail.component.suggest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.util.DisplayUtil;

public class SuggestDataComponent extends BaseComponet<SuggestComponentData> {

    private TextView mTitle;
    private LinearLayout mContainer;
    private View mDiviner;
    public SuggestDataComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_header_activity_promotion,null);
        mTitle = (TextView)root.findViewById(R.id.title);
        mContainer = (LinearLayout)root.findViewById(R.id.content);
        // Sets the drawable the LinearLayout paints between rows; it only appears if the
        // container's showDividers setting enables dividers.
        mContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#efefef")));
        mDiviner = root.findViewById(R.id.divider_bottom);
        return root;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        mDiviner.setVisibility(View.VISIBLE);
        mTitle.setText("参谋数据");
        // Removes any compound drawables the inflated title may carry, so the title shows only
        // text.
        mTitle.setCompoundDrawables(null,null,null,null);
        // mContainer is cleared first, so every call to refreshUI shows the current list once.
        mContainer.removeAllViews();
        // Adds one row for each string, in list order.
        for(String data : mData.getSuggestData()){
            mContainer.addView(generateItemView(mContainer,data));
        }
    }

    private View generateItemView(ViewGroup parent,String data){
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv.setText(data);
        // Each row fills the container's width and is 40dp tall, converted to pixels by
        // DisplayUtil.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(40));
        tv.setLayoutParams(lp);
        return tv;
    }

    private View generateDivider(ViewGroup parent){
        View v = new View(parent.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(1));
        v.setBackgroundColor(0xffefefef);
        v.setLayoutParams(lp);
        return v;
    }
}
