/*
 * Shows a pop-up list menu built from the payload's items array and reports the position of the
 * tapped entry to the callback.
 */
package com.alibaba.wireless.cbumessage.ability.widget.popmenu;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseAsyncAbility;
import com.alibaba.wireless.cbumessage.page.conversationlist.ConversationListFragment;
import com.alibaba.wireless.cbumessage.util.WidgetUtil;
import com.taobao.android.pie.aki.callback.Callback1Arg;

import java.util.ArrayList;

public class PopMenuAbility implements IBaseAsyncAbility {

    @Override
    public void doAction(Context context, final JSONObject data, final Callback1Arg<Void, JSONObject> callback) {
        ArrayList<String> items = new ArrayList<>();
        // Entries are copied as strings in their array order, so a reported position lines up with
        // this list.
        JSONArray jsonArray = data.getJSONArray("items");
        for (int i = 0; i < jsonArray.size(); i++) {
            items.add(jsonArray.getString(i));
        }
        // While the conversation list is being pulled to refresh, no menu appears and the callback
        // is not called.
        if (!ConversationListFragment.isDraggingToRefresh) {
            WidgetUtil.showPopUpDialog((Activity) context, items, (parent, view, position, id) -> {
                JSONObject jsonObject = new JSONObject();
                JSONObject data1 = new JSONObject();
                // The reply has the shape {"data":{"position":p}}, where p is the position the
                // menu's click listener receives.
                data1.put("position",position);
                jsonObject.put("data",data1);
                if (callback != null) {
                    callback.call(jsonObject);
                }
            });
        }
    }
}
