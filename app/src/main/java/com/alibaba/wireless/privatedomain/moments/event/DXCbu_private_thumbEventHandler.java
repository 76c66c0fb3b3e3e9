/*
 * A DinamicX event handler that exposes its event identifier as a public constant and hands
 * argument binding straight to the base class.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCbu_private_thumbEventHandler extends  DXAbsEventHandler{
    /**
     * Public so other code can refer to this handler's event identifier without an instance; the
     * value is used as given.
     */
    public static final long DX_EVENT_CBU_PRIVATE_THUMB = 7025454121591079204L;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {

    }
}
