/*
 * Lets a Weex script talk to its hosting container through named NotifyEvents, and reports fixed
 * identity values back to the script. Events are delivered with WeexEventHelper using the
 * instance's context.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.Map;

public class CompatWXInteractContextModule extends MessageBaseWXModule {

    @JSMethod
    public void actionEvent(String eventName, Map<String, Object> data) {
        // The event name comes from the caller unchanged, the script's map becomes the payload,
        // and strArg0 carries the id of the calling Weex instance.
        final NotifyEvent<Map> event = new NotifyEvent(eventName);
        event.data = data;
        event.strArg0 = mWXSDKInstance.getInstanceId();
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    /**
     * 设置当前 instance 的背景颜色
     *
     * @param rgba 背景颜色rgba
     */
    @JSMethod
    public void setBackgroundColor(String rgba) {
        NotifyEvent<String> event = new NotifyEvent<>("event.back.color.set");
        // The colour string is passed through as given; nothing here parses or checks it.
        event.object = rgba;
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @JSMethod
    public String getType() {
        // getType and getVersion return constants that a script can use to identify this module.
        return "ContextModule";
    }

    @JSMethod
    public int getVersion() {
        return 1;
    }

}
