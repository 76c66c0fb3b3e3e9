// Stand-in for the Ultron data-model SDK class DMComponent: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class DMComponent extends com.taobao.android.ultron.common.model.IDMComponent {
    public CharSequence getTriggerEvent() { return null; }
    public void setTriggerEvent(String arg0) { }
}
