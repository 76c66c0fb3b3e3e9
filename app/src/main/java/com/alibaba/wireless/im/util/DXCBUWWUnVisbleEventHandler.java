package com.alibaba.wireless.im.util;

import android.view.View;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Handles the message cards' "un-visible" template event (registered under
 * -8806290722920258883L by the IM init): the card that fires it is hidden.
 */
public class DXCBUWWUnVisbleEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBUWWUNVISBLE = -8806290722920258883L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext == null) {
            return;
        }
        View rootView = dxRuntimeContext.getRootView();
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }
}
