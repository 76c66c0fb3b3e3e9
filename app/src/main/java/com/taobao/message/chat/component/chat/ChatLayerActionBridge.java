/*
 * Gives ChatLayer main-thread actions. nav builds a URL from the action data and opens it with
 * Nav, taking the action's own context when it has one and the layer's runtime context otherwise;
 * utExpose and utClick accept their actions and do nothing.
 */
package com.taobao.message.chat.component.chat;

import android.content.Context;
import android.net.Uri;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.preload.cache.MessageSenderRelationBizTypeCache;
import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;
import java.util.Set;

public class ChatLayerActionBridge extends ActionBridge4Component<ChatLayer> {

    @ActionMethod(threadMode = "main")
    public void nav(ActionParam actionParam) {
        Map data = actionParam.getData();
        if (data != null && data.containsKey("goalTargetId")) {
            data.put("goalTargetBizType", MessageSenderRelationBizTypeCache.getInstance().get(String.valueOf(data.get("goalTargetId"))));
        }
        if (data != null) {
            String url = ValueUtil.getString(data, "url");
            data.remove("url");
            // With no url the action does nothing beyond the changes to the data map.
            if (!TextUtils.isEmpty(url)) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (builder != null) {
                    for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) data.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                Context context = actionParam.getContext() == null ? mComponent.getRuntimeContext().getContext() : actionParam.getContext();
                Nav nav = new Nav(context);
                nav.e(builder != null ? builder.build().toString() : url);
            }
        }
    }

    @ActionMethod(threadMode = "main")
    public void utExpose(ActionParam actionParam) {

    }

    @ActionMethod(threadMode = "main")
    public void utClick(ActionParam actionParam) {

    }

}
