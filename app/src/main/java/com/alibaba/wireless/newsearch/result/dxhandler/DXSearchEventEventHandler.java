/*
 * DinamicX event handler that forwards a named search event to the search list view found through
 * the runtime context. args[1] may be a JSONObject or a JSON string; CHANGE_THEME goes to
 * changeTheme, ADD_EXTENSION_WORD to addExtensionWord, and every other case, including an
 * unresolved list view, is only logged at debug level with its type and params.
 */
package com.alibaba.wireless.newsearch.result.dxhandler;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.newsearch.result.view.ISearchListView;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import logging.AppLog;

public class DXSearchEventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_ALIBABASEARCHEVENT = -5425400489790437370L;
    
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // The list view is looked up before the argument check, so the context is read even when
        // the event is then ignored.
        ISearchListView searchListView = getSearchListView(runtimeContext);
        // Expects args[0] to be the event type and args[1] the params; with fewer nothing is done.
        if (args == null || args.length < 2) {
            return;
        }
        // A non-string event type becomes null and ends in the log branch.
        String eventType = args[0] instanceof String ? (String) args[0] : null;
        JSONObject params = null;
        // Params of any other type stay null and are still passed on to the list view.
        if (args[1] instanceof JSONObject) {
            params = (JSONObject) args[1];
        } else if (args[1] instanceof String) {
            params = JSON.parseObject((String) args[1]);
        }
        
        // Event names match exactly and case-sensitively; a missing list view sends even known
        // names to the log.
        if (searchListView != null && "CHANGE_THEME".equals(eventType)) {
            searchListView.changeTheme(params);
        } else if (searchListView != null && "ADD_EXTENSION_WORD".equals(eventType)) {
            searchListView.addExtensionWord(params);
        } else {
            AppLog.logDebug("DXSearchEventEventHandler", "unknown eventType:" + eventType + ", params:" + params);
        }
    }

    @Nullable
    private ISearchListView getSearchListView(DXRuntimeContext context) {
        // Stays null unless the user context is a CyberDXUserContext wrapping a
        // SearchRenderContext.
        ISearchListView searchListView = null;
        if (context.getUserContext() instanceof CyberDXUserContext) {
            SearchRenderContext renderContext = null;
            if (((CyberDXUserContext)context.getUserContext()).getContext() instanceof SearchRenderContext) {
                renderContext = (SearchRenderContext) (((CyberDXUserContext)context.getUserContext()).getContext());
                searchListView = renderContext.getSearchListView();
            }
        }
        
        return searchListView;
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

}
