/*
 * Toggle label for an activity filter on the search result page. createView inflates the layout
 * and registers the component as the text's click listener. bindData shows the name and sets the
 * selected state and text colour from whether the host's intent already carries a "sale" or
 * "activityType" value. A click sends FilterManager either the filter value or an empty string
 * under both keys, which switches the filter on or off.
 */
package com.alibaba.wireless.search.dynamic.component.list.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.util.ColorUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class ActivityFilterComponent extends RocUIComponent<ActivityPOJO> implements View.OnClickListener {
    private TextView textView;

    static {
        ReportUtil.addClassCallTime(-1362761458);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public ActivityFilterComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ActivityPOJO> getTransferClass() {
        return ActivityPOJO.class;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.v8_search_activity_filter_component, null);
        textView = (TextView) view.findViewById(R.id.v8_search_activity_filter_tv);
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // Binding stops when neither the POJO nor its inner data has arrived, leaving the text
        // unchanged.
        if (mData == null || mData.data == null)
            return;
        ActivityPOJO.ActivityData data = mData.data;
        boolean isSelected = data.isSelected(mHost.getContext());
        textView.setText(data.name);
        textView.setSelected(isSelected);
        textView.setTextColor(ColorUtil.parseColor(data.getTextColor(isSelected)));
    }

    @Override
    public void onClick(View v) {
        if (mData == null || mData.data == null)
            return;
        FilterManager.getInstance().updateSearchParam(mHost.getContext(), new HashMap<String, String>(1) {
            {
                // Selection is read again at click time. When unselected with filter "x", it puts
                // sale=x and activityType=x; when selected, it empties both keys.
                put("sale", mData.data.isSelected(mHost.getContext()) ? "" : mData.data.filter);
                put("activityType", !mData.data.isSelected(mHost.getContext()) ? mData.data.filter : "");
            }
        });
    }
}
