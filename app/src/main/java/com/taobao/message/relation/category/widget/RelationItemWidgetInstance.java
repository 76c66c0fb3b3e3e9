/*
 * Renders one contact row from a JSON object: avatar, display name, an optional selection mark and
 * a divider. Each bind refreshes every sub-view and replaces the row's click listener, which
 * dispatches a plain "click" action through the dispatcher given with the data.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class RelationItemWidgetInstance extends WidgetInstance<JSONObject> {


    @Override
    public View createView(Context context, RenderTemplate template) {
        View itemView = View.inflate(context, R.layout.alimp_relation_child_item, null);
        // Rows span the parent's width at a fixed 72dp height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dip2px(72)));
        return itemView;
    }

    @Override
    public void bindData(JSONObject object, ActionDispatcher actionDispatcher) {
        ViewGroup layout = (ViewGroup) getView();
        TUrlImageView avatar = layout.findViewById(R.id.forwarding_friend_image);
        TextView name = layout.findViewById(R.id.ww_contact_user_name);
        ImageView select = layout.findViewById(R.id.image_select);
        View divider = layout.findViewById(R.id.child_divider);

        // Only the key's presence is checked, so a key with a null value still takes the URL
        // branch; without the key the default avatar is shown.
        if(object.containsKey("avatarUrl")) {
            avatar.setImageUrl(object.getString("avatarUrl"));
        } else {
            avatar.setImageResource(R.drawable.jdy_ww_default_avatar);
        }
        name.setText(object.getString("showName"));
        layout.setOnClickListener(view -> {
            Action action = new Action.Build("click").build();
            actionDispatcher.dispatch(action);
        });
        // A missing flag reads as false and hides the mark; when the mark is shown, its selected
        // state follows "selected", which is also false when missing.
        if(object.getBooleanValue("enableSelected")) {
            select.setVisibility(View.VISIBLE);
            select.setSelected(object.getBooleanValue("selected"));
        } else {
            select.setVisibility(View.GONE);
        }
        // The divider is hidden only for an explicit false; a missing key leaves it visible.
        if(object.containsKey("showDivider") && !object.getBooleanValue("showDivider")) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
