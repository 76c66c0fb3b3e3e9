/*
 * Renders a collapsible group header row in the contact list. The view is inflated at full width
 * and 52dp high, and bindData fills it from a JSON group: name, relation count and an expand
 * indicator. Tapping the row dispatches a "click" action with type "expand". A group with an empty
 * name collapses the row to zero height and hides it.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

import java.util.HashMap;
import java.util.Map;

public class GroupWidgetInstance extends WidgetInstance<JSONObject> {

    @Override
    public View createView(Context context, RenderTemplate template) {
        // The fixed 52dp height matches the height that bindData restores for named groups.
        View groupItemView = View.inflate(context, R.layout.alimp_contact_group_item, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dip2px(52.0F));
        groupItemView.setLayoutParams(params);
        return groupItemView;
    }

    @Override
    public void bindData(JSONObject data, ActionDispatcher dispatcher) {
        ((PinnedLayout)getView()).setBottomLineColor(Color.parseColor("#dcdde3"));
        ((PinnedLayout)getView()).setTopLineColor(Color.parseColor("#dcdde3"));
        final TextView groupName = (TextView) getView().findViewById(R.id.ww_contact_group_name);
        TextView groupTotalCount = (TextView) getView().findViewById(R.id.ww_contact_group_total_count);
        TextView groupIndicator = (TextView) getView().findViewById(R.id.ww_contact_group_indicator);
        groupName.setText(data.getString("groupName"));
        // fastjson's getString turns a numeric relationCount into its text form for display.
        groupTotalCount.setText(data.getString("relationCount"));
        // A new listener replaces the old one on each bind. The dispatched payload holds only the
        // type, with no group id.
        getView().setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "expand");
            dispatcher.dispatch(new Action.Build("click").data(map).build());
        });
        // The play icon appears only when expand is exactly 1. A missing expand defaults to 0 and
        // shows the down triangle.
        if(1 == ValueUtil.getInteger(data, "expand", 0)) {
            groupIndicator.setText(R.string.uik_icon_play_fill);
        } else {
            groupIndicator.setText(R.string.uik_icon_triangle_down_fill);
        }
        // Both visibility and height are set in each branch. This way a row collapsed by an
        // earlier bind with an empty name becomes visible again at 52dp when it is bound to a
        // named group.
        if(TextUtils.isEmpty(data.getString("groupName"))){
            getView().setVisibility(View.GONE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            getView().setLayoutParams(params);
        }else {
            getView().setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dip2px(52.0F));
            getView().setLayoutParams(params);
        }
    }

}
