package com.taobao.unit.center.viewcenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.EventManager;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A widget's action is looked up in its layout's eventHandler table: each configured handler
 * becomes an action of the handler's type; an action with no configured handler goes on as it
 * is. Every action carries the view's data as "originData" and the identifier in its context,
 * and is handed to the EventManager.
 */
public class EventServiceImpl implements IEventService {

    @Override
    public ActionDispatcher createActionDispatcher(Context context, final String identifier, final Object layoutInfo,
                                                   final JSONObject data, final EventManager eventManager) {
        return new ActionDispatcher() {
            @Override
            public void dispatch(Action action) {
                if (action == null || eventManager == null) {
                    return;
                }
                Map<String, Object> actionContext = new HashMap<>();
                if (action.getContext() != null) {
                    actionContext.putAll(action.getContext());
                }
                actionContext.put("originData", data);
                actionContext.put("identifier", identifier);

                // The table may also hold parsed JSON (a JSONArray of JSONObjects), as the built-in
                // layouts of TemplateInfoServiceImpl set it.
                Object handlers = null;
                if (layoutInfo instanceof LayoutInfo && ((LayoutInfo) layoutInfo).eventHandler != null) {
                    handlers = ((Map) ((LayoutInfo) layoutInfo).eventHandler).get(action.getName());
                }
                if (!(handlers instanceof List) || ((List) handlers).isEmpty()) {
                    eventManager.dispatch(new Action.Build(action.getName()).data(action.getData()).context(actionContext).build());
                    return;
                }
                for (Object item : (List) handlers) {
                    String type = null;
                    if (item instanceof EventHandlerItem) {
                        type = ((EventHandlerItem) item).type;
                    } else if (item instanceof Map) {
                        Object value = ((Map) item).get("type");
                        type = value == null ? null : value.toString();
                    }
                    if (type != null) {
                        eventManager.dispatch(new Action.Build(type).data(action.getData()).context(actionContext).build());
                    }
                }
            }
        };
    }
}
