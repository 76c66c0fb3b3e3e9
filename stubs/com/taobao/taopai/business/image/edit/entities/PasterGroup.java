// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.entities.PasterGroup: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.entities;

public class PasterGroup {
    private java.util.List<Paster> mList;
    private String mName;
    public PasterGroup() { }
    public String getName() { return mName; }
    public void setList(java.util.List<Paster> p0) { this.mList = p0; }
    public void setName(String p0) { this.mName = p0; }
}
