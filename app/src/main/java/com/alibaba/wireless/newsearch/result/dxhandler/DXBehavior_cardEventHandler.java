/*
 * DinamicX event handler that converts the first event argument to a JSONObject and appends it as
 * AI CPV info to the search list view reached through the runtime context. It does nothing when
 * that argument is absent or no search list view can be resolved.
 */
package com.alibaba.wireless.newsearch.result.dxhandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.newsearch.result.view.ISearchListView;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 将事件参数中的 CPV 数据追加到搜索列表
 */
public class DXBehavior_cardEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_BEHAVIOR_CARD = 2734762984676135510L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        ISearchListView searchListView = getSearchListView(runtimeContext);
        if (searchListView == null) {
            return;
        }
        searchListView.appendAICpvInfos(toJSONObject(args[0]));
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    private ISearchListView getSearchListView(DXRuntimeContext context) {
        // Walks runtime context to CyberDXUserContext to SearchRenderContext; a null context or
        // any link of another type yields null.
        if (context != null
            && context.getUserContext() instanceof CyberDXUserContext
            && ((CyberDXUserContext) context.getUserContext()).getContext() instanceof SearchRenderContext) {
            return ((SearchRenderContext) ((CyberDXUserContext) context.getUserContext()).getContext()).getSearchListView();
        }
        return null;
    }

    /**
     * A JSONObject passes through unchanged; anything else is parsed from its toString(), and a
     * parse failure is swallowed and yields null, which handleEvent still forwards to
     * appendAICpvInfos.
     */
    private JSONObject toJSONObject(Object data) {
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        try {
            return JSON.parseObject(data.toString());
        } catch (Exception e) {
        }
        return null;
    }
}
