package com.alibaba.wireless.valdenor.common;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import de.greenrobot.event.EventBus;

import valdenor.registry.IntHolder;
import valdenor.registry.StringHolder;

/**
 * ZenlaRex bridge for the member page: returning false for an unknown action lets the bridge treat
 * it as unhandled, and success is only reported for the two known actions.
 */
public class AliMemberHandler extends AliWvApiPlugin {
    private static final String PROTOCOL_CHECK_PLUS_VIP = "protocolCheck";
    private static final String REFRESH_PLUS_VIP = "refreshPage";

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        switch (action) {
            case PROTOCOL_CHECK_PLUS_VIP:
                EventBus.getDefault().post(new StringHolder(params));
                wvCallBackContext.success();
                return true;
            case REFRESH_PLUS_VIP:
                // Dispatches code 100 through PlusEventCenter rather than EventBus, so listeners
                // must register there.
                PlusEventCenter.getInstance().dispatchEvent(new IntHolder<>(100));
                wvCallBackContext.success();
                return true;
            default:
                return false;
        }
    }
}
