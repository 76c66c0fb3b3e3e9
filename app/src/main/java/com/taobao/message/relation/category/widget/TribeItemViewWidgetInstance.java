/*
 * Renders one row of a group list inside the message UI framework. createView inflates a fixed
 * layout, and bindData later reads the row's JSON fields to fill the avatar, name, notification
 * indicator, selection mark, type label and divider, then installs a click handler that dispatches
 * an action. bindData finds its child views through getView(), so createView must have produced
 * the view before any bind. Fields are read with fastjson lookups, so absent keys come back as
 * null strings or false booleans.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

public  class TribeItemViewWidgetInstance extends WidgetInstance<JSONObject> {

        @Override
        public View createView(Context context, RenderTemplate renderTemplate) {
            View view = View.inflate(context, R.layout.alimp_tribe_child_item, null);
            // The layout is inflated with a null parent, so the size is set here: full parent
            // width and a fixed 72dp height converted to pixels.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dip2px(72)));
            return view;
        }
        @Override
        public void bindData(JSONObject data, ActionDispatcher actionDispatcher) {
            // Child views are looked up again on every bind and nothing is cached, so a reused
            // view is fully refilled each time.
            ViewGroup defaultViewGroup = (ViewGroup) getView();
            TUrlImageView userIconView = defaultViewGroup.findViewById(R.id.forwarding_friend_image);
            TextView userNameView = defaultViewGroup.findViewById(R.id.ww_contact_user_name);
            TextView extInfo = defaultViewGroup.findViewById(R.id.ww_contact_user_sign);
            TextView mMsgRecType = defaultViewGroup.findViewById(R.id.right_text);
            ImageView selectImage = defaultViewGroup.findViewById(R.id.image_select);
            View divider = defaultViewGroup.findViewById(R.id.child_divider);

            userIconView.setImageUrl(data.getString("avatarUrl"));
            userNameView.setText(data.getString("showName"));
            String msgRecType = data.getString("msgRecType");
            // msgRecType "1" shows text from a string resource in gray with no background, "0"
            // shows empty text over a drawable background, and any other value, null included,
            // hides the indicator.
            if (TextUtils.equals("1", msgRecType)) {
                mMsgRecType.setVisibility(View.VISIBLE);
                mMsgRecType.setText(R.string.uik_icon_notice_forbid_fill);
                mMsgRecType.setTextColor(Color.parseColor("#c5c5c5"));
                mMsgRecType.setBackgroundDrawable(null);
            } else if (TextUtils.equals("0", msgRecType)) {
                mMsgRecType.setVisibility(View.VISIBLE);
                mMsgRecType.setText("");
                mMsgRecType.setBackgroundDrawable(defaultViewGroup.getContext().getResources().getDrawable(R.drawable.aliwx_mute));
            } else {
                mMsgRecType.setVisibility(View.GONE);
            }

            // The select image is shown with its selected state for rows with enableSelected and
            // hidden for every other row.
            if(data.getBooleanValue("enableSelected")){
                selectImage.setVisibility(View.VISIBLE);
                selectImage.setSelected(data.getBooleanValue("selected"));
            } else {
                selectImage.setVisibility(View.GONE);
            }
            // Only targetType "tbtribe" shows the fixed label in the sign view; every other type
            // hides it.
            if (TextUtils.equals(data.getString("targetType"), "tbtribe")) {
                extInfo.setVisibility(View.VISIBLE);
                extInfo.setText("淘宝群");
            } else {
                extInfo.setVisibility(View.GONE);
            }
            // The containsKey check matters because getBooleanValue gives false for a missing key,
            // so a row without showDivider keeps its divider and only an explicit false hides it.
            if (data.containsKey("showDivider") && data.getBooleanValue("showDivider") == false) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // The lambda captures this bind's data, and a later bind replaces the listener. The
            // action name is chosen at click time, "tbclick" for tbtribe rows and "wwclick"
            // otherwise, and the action carries no row data.
            defaultViewGroup.setOnClickListener(v -> {
                Action action = new Action.Build(TextUtils.equals(data.getString("targetType"), "tbtribe") ? "tbclick" : "wwclick")
                        .build();
                actionDispatcher.dispatch(action);
            });
        }



    }
