/*
 * Handles taps from IM cards by opening a scheme URI when the action is "couponAction"; every
 * other action is ignored.
 */
package com.alibaba.wireless.cbumessage.handler;

import android.net.Uri;

import com.alibaba.wireless.nav.Navn;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUMpTapEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBUMPTAP = 18617197209831L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Both the action name and the scheme argument are needed, so shorter argument arrays end
        // the call.
        if (args == null || args.length < 2) {
            return;
        }
        // 第0个参数是事件名
        Object actionName = args[0];
        if (actionName instanceof String && "couponAction".equals(actionName)) {
            // 第1个参数是scheme
            Object scheme = args[1];
            if (!(scheme instanceof String)) {
                return;
            }
            String schemeStr = (String) scheme;
            // A non-string or empty scheme is skipped instead of being passed to Uri.parse and
            // navigation.
            if (schemeStr.isEmpty()) {
                return;
            }
            Navn.from().to(Uri.parse(schemeStr));
        }

    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

}
