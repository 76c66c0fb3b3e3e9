/*
 * Handles the "saveOne" contacts action from a WindVane page by passing it to EventService as a
 * "contact" event, with ContactsCallback carrying the outcome back to the page.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliContactsHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        // The base plugin's check runs first, and if it declines, nothing is dispatched. Any other
        // accepted action returns true without doing anything.
        if (!super.execute(action, params, callback)) {
            return false;
        }
        if ("saveOne".equals(action)) {
            EventService.getInstance().callEvent(getContext(), "contact", action, params, new ContactsCallback(callback));
        }
        return true;
    }
}
