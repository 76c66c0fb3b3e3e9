/*
 * On its event, opens a fixed cart page, then logs a button click. The click carries the action
 * and scene plus the shared tracking arguments. The event, its arguments and the runtime context
 * are not read.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.net.Uri;

import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXCBULiveOpenShopCartEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBULIVEOPENSHOPCART = 48829013357175603L;

    @Override
    public void prepareBindEventWithArgs(Object[] eventJoinPoint, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(eventJoinPoint, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] eventJoinPoint, DXRuntimeContext runtimeContext) {
        String url = "http://cart.shop.example/page/popCart.html";
        // Navigates with a null context, so the call does not depend on the node's view.
        Nav.from(null).to(Uri.parse(url));

        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("action", "open_shopcart");
        objectObjectHashMap.put("actionScene", "liveRoomBottom");
        // Added after the two fixed keys, so a shared argument with the same key replaces them.
        objectObjectHashMap.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_open_shopcart", objectObjectHashMap);
    }
}
