// Stand-in for the Ultron data-model SDK class IDMContext: only what the app calls.
package com.taobao.android.ultron.datamodel;

public class IDMContext {
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponents() { return null; }
    public void setComponents(java.util.ArrayList<com.taobao.android.ultron.common.model.IDMComponent> arg0) { }
}
