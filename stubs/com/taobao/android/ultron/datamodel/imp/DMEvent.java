// Stand-in for the Ultron data-model SDK class DMEvent: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class DMEvent {
    public Object getFields() { return null; }
}
