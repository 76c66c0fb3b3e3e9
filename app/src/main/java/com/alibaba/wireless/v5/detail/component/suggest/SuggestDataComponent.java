/*
 * Shows a titled list of suggestion strings. createView inflates the layout and captures the title
 * and the vertical container. The first refreshUI sets the title, clears the title's compound
 * drawables, and appends one text row followed by one divider for each string from
 * SuggestComponentData. The mDataBind flag makes every later refresh leave the rows as they are,
 * so rows are never appended twice.
 */
package com.alibaba.wireless.v5.detail.component.suggest;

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

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.detail.component.BaseComponet;

/**
 * 数据参谋Component
 */
public class SuggestDataComponent extends BaseComponet<SuggestComponentData> {

    private TextView mTitle;
    private LinearLayout mContainer;

    /**
     * Guards against appending the rows again on repeated refreshes; once it is true, new
     * suggestion data is not shown.
     */
    private boolean mDataBind = false;

    public SuggestDataComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.detail_header_activity_promotion, null);
        mTitle = (TextView) layout.findViewById(R.id.title);
        mContainer = (LinearLayout) layout.findViewById(R.id.content);
        mContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#efefef")));
        return layout;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        if(!mDataBind) {
            mTitle.setText("数据参谋");
            // Removes any icons the inflated title carries, so only the text remains.
            mTitle.setCompoundDrawables(null, null, null, null);
            // Depends on the data having been initialised with a non-empty list; a null list here
            // would throw.
            for(String str : mData.getSuggestData()) {
                mContainer.addView(generateItemView(mContainer, str));
                // A divider follows every row, including the last one.
                mContainer.addView(generateDivider(mContainer));
            }
            mDataBind = true;
        }
    }

    private View generateItemView(ViewGroup parent, String data) {
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(data);
        // Full-width row with a fixed height from DisplayUtil.dipToPixel(40); the text is centred
        // vertically within that height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(40));
        tv.setLayoutParams(lp);
        return tv;
    }


    private View generateDivider(ViewGroup parent) {
        View v = new View(parent.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(1));
        // The same opaque grey as the container's divider drawable.
        v.setBackgroundColor(0xFFEFEFEF);
        v.setLayoutParams(lp);
        return v;
    }
}
