// Stand-in for the Ultron data-model SDK class DMComponent: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

/** A component read from a response; remembers which event last changed it. */
public class DMComponent extends com.taobao.android.ultron.common.model.IDMComponent {
    private String triggerEvent;

    public DMComponent() { }

    public DMComponent(String key, com.alibaba.fastjson.JSONObject data, String containerType,
            com.alibaba.fastjson.JSONObject containerInfo) {
        super(key, data, containerType, containerInfo);
    }

    public CharSequence getTriggerEvent() { return triggerEvent; }
    public void setTriggerEvent(String arg0) { triggerEvent = arg0; }
}
