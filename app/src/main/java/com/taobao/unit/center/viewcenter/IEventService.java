package com.taobao.unit.center.viewcenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.EventManager;

/**
 * Makes the dispatcher a rendered widget sends its actions to.
 */
public interface IEventService {
    ActionDispatcher createActionDispatcher(Context context, String identifier, Object layoutInfo, JSONObject data, EventManager eventManager);
}
