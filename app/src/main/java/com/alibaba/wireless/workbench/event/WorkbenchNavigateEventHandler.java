/*
 * Handles a Dinamic UI event by opening the URL given as the event's first argument and then
 * asking the workbench to refresh. The five-argument handleEvent stores that URL in targetUrl,
 * runs the superclass handling, and then calls onEvent when the event data is a JSONObject.
 * onEvent navigates only when targetUrl is non-empty, then calls RefreshHelper.prepare and posts a
 * WorkbenchRefreshEvent on the default EventBus. Each public method first checks $surgeonFlag
 * through InstrumentAPI.support; when that returns true, the call and its arguments are handed to
 * the dispatcher and the method body is skipped.
 */
package com.alibaba.wireless.workbench.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import app.nav2.NavRouter;

import java.util.List;

import logging.GlobalFlags;

import refresh.RefreshHelper;

public final class WorkbenchNavigateEventHandler extends AbsDinamicEventHandler {
    /**
     * Checked at the entry of every method here; when support reports the method's key, the
     * dispatcher receives this plus the arguments and the normal body does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Written only by the five-argument handleEvent and read by onEvent, so it holds state between
     * events; when a later event's args is not a List, the previous URL is kept and opened again.
     */
    public String targetUrl = "";

    @Override
    public final void handleEvent(View view, Object args) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view, args});
            return;
        }
        super.handleEvent(view, args);
    }

    public final void onEvent(View view, JSONObject data, Object context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, view, data, context});
            return;
        }
        // A null or empty URL skips navigation only; the refresh below is still posted.
        if (!TextUtils.isEmpty(this.targetUrl)) {
            NavRouter.create(AppUtil.getApplication()).navigate(Uri.parse(this.targetUrl));
        }
        EventBus bus = EventBus.getDefault();
        RefreshHelper.prepare();
        WorkbenchRefreshEvent.WokbenchStatus status = WorkbenchRefreshEvent.WokbenchStatus.BUYER;
        // The no-argument constructor leaves status null, so this refresh names neither buyer nor
        // seller.
        bus.post(new WorkbenchRefreshEvent());
    }

    @Override
    public final void handleEvent(View view, String prefix, Object args, Object data, Object context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, view, prefix, args, data, context});
            return;
        }
        // The first event argument is the URL to open
        if (args instanceof List) {
            // For args such as a one-element list holding a URL string, that string becomes
            // targetUrl before onEvent reads it.
            this.targetUrl = (String) ((List) args).get(0);
        }
        super.handleEvent(view, prefix, args, data, context);
        // An Exception thrown by onEvent, from navigation or from posting, is caught here and
        // printed only in debuggable builds, so it does not reach the caller.
        try {
            if (data != null) {
                // When data is of any other type, onEvent is not called, so neither navigation nor
                // refresh happens.
                if (data instanceof JSONObject) {
                    onEvent(view, (JSONObject) data, context);
                }
            }
        } catch (Exception e) {
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }
}
