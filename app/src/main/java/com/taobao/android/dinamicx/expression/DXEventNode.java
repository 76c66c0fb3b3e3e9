/*
 * Evaluates an event expression node: it looks up the event handler registered under this node's
 * expression id, evaluates each child node in order into a positional argument array, and passes
 * the arguments to the handler. A prepare-bind event goes to the handler's prepare-bind method and
 * any other event to handleEvent, both with the widget node's own runtime context rather than the
 * one passed in. When no handler is found, an event that is non-null and not prepare-bind is
 * reported as an error. The node itself always returns null.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;

public class DXEventNode extends DXExprNode {
    /**
     * Overwritten on every evaluation that has a widget node, so it holds the most recently
     * looked-up handler.
     */
    IDXEventHandler handler;

    @Override
    public Object evaluate(@Nullable DXEvent event, DXRuntimeContext context) {
        try {
            if (context != null && context.getWidgetNode() != null) {

                handler = context.getEventHandlerWithId(exprId);

                if (handler != null) {
                    int count = 0;
                    if (this.children != null) {
                        count = children.size();
                    }
                    Object[] args = new Object[count];
                    for (int i = 0; i < count; i++) {
                        Object obj = children.get(i).evaluate(event, context);
                        args[i] = obj;
                    }

                    // A null event is not treated as prepare-bind, so it is dispatched through
                    // handleEvent.
                    if (event != null && event.isPrepareBind()) {
                        handler.prepareBindEventWithArgs(args, context.getWidgetNode().getDXRuntimeContext());
                    } else {
                        handler.handleEvent(event, args, context.getWidgetNode().getDXRuntimeContext());
                    }
                } else {
                    //找不到事件处理器且不是预绑定时上报错误
                    if (event != null && !event.isPrepareBind()) {
                        DXError dxError = new DXError(context.getBizType());
                        if (context.getDxTemplateItem() != null) {
                            dxError.dxTemplateItem = context.getDxTemplateItem();
                        }
                        DXError.DXErrorInfo dxErrorInfo = new DXError.DXErrorInfo("ASTNode", "ASTNode_EventHandler", 100003);
                        dxErrorInfo.reason = "找不到用户注册的eventHandle  hashcode 为: "+exprId;
                        dxError.dxErrorInfoList.add(dxErrorInfo);
                        DXAppMonitor.trackerError(dxError);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup, argument evaluation, the handler or the error
            // reporting above is swallowed here and reported with error code 100004 instead of
            // propagating.
            if (PelriToEngine.isDebug()) {
                e.printStackTrace();
            }
            DXError dxError = new DXError(context.getBizType());
            DXError.DXErrorInfo dxErrorInfo = new DXError.DXErrorInfo("ASTNode", "ASTNode_EventHandler", 100004);
            dxError.dxErrorInfoList.add(dxErrorInfo);
            DXAppMonitor.trackerError(dxError);
        }
        return null;
    }
}
