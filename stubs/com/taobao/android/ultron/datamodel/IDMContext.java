// Stand-in for the Ultron data-model SDK class IDMContext: only what the app calls.
package com.taobao.android.ultron.datamodel;

/** Holds a list of components that callers read and replace. */
public class IDMContext {
    private java.util.List<com.taobao.android.ultron.common.model.IDMComponent> components = new java.util.ArrayList<>();
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponents() { return components; }
    public void setComponents(java.util.ArrayList<com.taobao.android.ultron.common.model.IDMComponent> arg0) { components = arg0; }
}
