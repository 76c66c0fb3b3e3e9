/*
 * Handles a DinamicX event that asks the server to refresh the mailbox mark for one channel. The
 * first event argument gives the channel name, and an MTOP request is sent with that name and an
 * empty params map.
 */
package com.alibaba.wireless.container.msgsync.event;

import network.JsonParams;

import android.text.TextUtils;

import com.alibaba.wireless.container.msgsync.model.MessageResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetService;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

import service.ServiceLocator;

public class DXCbu_clear_reddotEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBU_CLEAR_REDDOT = -8390414729747289199l;

    @Override
    public void handleEvent(DXEvent event, Object[] arguments, DXRuntimeContext context) {
        Object channelNameObj = arguments[0];
        // A null or empty first argument sends nothing; an empty arguments array would throw here
        // instead.
        if (channelNameObj == null || TextUtils.isEmpty(channelNameObj.toString())) {
            return;
        }
        String channelName = arguments[0].toString();
        NetService service = ServiceLocator.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.app.mailbox.refreshMailMark";
        mtopApi.VERSION = "1.0";
        // The request is sent without a session and without an ecode.
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("channelName", channelName);
        HashMap<String, String> params = new HashMap<String, String>();
        // The empty params map is still put, so every request carries a params field.
        mtopApi.put("params", params);
        // The response is parsed as MessageResponse, and the last argument is null, so no listener
        // is given in this call.
        JsonParams.request(mtopApi, MessageResponse.class, service, null);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] arguments, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(arguments, context);
    }
}
