/*
 * Exposes chat-panel layout calls to Weex scripts. Each call turns a script map into a named
 * NotifyEvent and hands it to WeexEventHelper, which delivers it to the container behind the
 * instance's context. Height values pass through getRealPx first, and -1 marks a height that is
 * missing or could not be read.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;
import java.util.Map;

public class CompatWXInteractChatModule extends MessageBaseWXModule {
    /**
     * Converts a width-based size to real pixels, rounded; returns -1 for null, a non-numeric
     * string, or any other type that fails the Number cast.
     */
    private int getRealPx(Object value){
        if(value == null){
            return -1;
        }
        // A numeric string must hold an integer: "12.5" fails Integer.valueOf and yields -1, while
        // the number 12.5 converts.
        try {
            // String and any Number input convert; a fractional number such as 12.5 keeps its
            // fraction.
            value = Math.round(SizeUtil.getRealPxByWidth(value instanceof String ? Integer.valueOf((String) value) : ((Number) value).floatValue()));
        }catch (Exception e){
            value = -1;
        }
        return (int)value;
    }

    @JSMethod
    public void setExtendStatus(Map<String,Object> map){
        NotifyEvent notifyEvent = new NotifyEvent("setExtendStatus");
        // When type or bizExt is absent, it becomes an empty string rather than null. Any other
        // value is stringified with String.valueOf.
        notifyEvent.strArg0 = map.get("type") == null ? "" : String.valueOf(map.get("type"));
        notifyEvent.strArg1 = map.get("bizExt") != null ? String.valueOf(map.get("bizExt")) : "";
        notifyEvent.intArg0 = getRealPx(map.get("spaceHeight"));
        notifyEvent.intArg1 = getRealPx(map.get("listHeight"));

        // The event goes to the container found from the instance's context, not to the script.
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    @JSMethod
    public void setFixedStatus(Map<String, Object> map){
        NotifyEvent notifyEvent = new NotifyEvent("setFixedStatus");
        // The fixed flag is read through ValueUtil.getBoolean from the raw script map.
        notifyEvent.boolArg0 = ValueUtil.getBoolean(map, "fixed");

        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    @JSMethod
    public void setInitSpaceHeight(Map<String,Object> map){
        NotifyEvent notifyEvent = new NotifyEvent("setInitSpaceHeight");
        notifyEvent.intArg0 = getRealPx(map.get("shrink"));
        notifyEvent.intArg1 = getRealPx(map.get("expand"));
        // The third height has no int slot of its own, so it travels in the generic object field
        // as a boxed Integer.
        notifyEvent.object = getRealPx(map.get("full"));

        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    @JSMethod
    public void setInputText(String content, List<String> atMember){

    }

    private boolean isMIX() throws Throwable{
       return Build.getMODEL().equals("MIX 2S") || Build.getMODEL().equals("MIX 2") || Build.getMODEL().equals("MIX");
    }
}
