// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.entities.PasterGroup: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.entities;

public class PasterGroup {
    private java.lang.Object mList;
    private java.lang.Object mName;
    public PasterGroup() { }
    public java.lang.Object getName() { return mName; }
    public void setList(java.lang.Object p0) { this.mList = p0; }
    public void setName(java.lang.Object p0) { this.mName = p0; }
}
