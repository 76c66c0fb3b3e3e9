/*
 * Widget form of the geo message for the template renderer. createView inflates the same geo item
 * layout and keeps its title view, and bindData shows the "locationName" from the JSON data and
 * sends a "click" action with an empty context map when the row is tapped.
 */
package com.taobao.message.ui.biz.map.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class GeoMessageWidget extends WidgetInstance<JSONObject> {

    private TextView title;

    private RoundRectRelativeLayout itemView;

    @Override
    public View createView(@NonNull Context context, @NonNull RenderTemplate renderTemplate) {
        // Inflated with no parent, so the layout's root parameters are not applied here; the
        // renderer places the returned view.
        itemView = (RoundRectRelativeLayout)LayoutInflater.from(context).inflate(R.layout.mp_chat_item_msg_geo, null, false);
        title = (TextView)itemView.findViewById(R.id.tv_chat_msg_geo);
        return itemView;
    }

    @Override
    public void bindData(JSONObject jsonObject, ActionDispatcher actionDispatcher) {
        // With null data nothing is bound, and any title or click listener from an earlier bind
        // stays on the view.
        if (jsonObject != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String,Object> context = new HashMap<>();
                    // A new empty context map is sent on each click, so the action carries only
                    // its "click" name.
                    actionDispatcher.dispatch(new Action.Build("click").context(context).build());
                }
            });
            String locationName = jsonObject.getString("locationName");
            title.setText(locationName);
        }
    }
}
