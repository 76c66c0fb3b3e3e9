// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.TPRoundClipView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public class TPRoundClipView extends android.view.View {
    public TPRoundClipView(android.content.Context p0) { super(p0); }
    public int getColor() { return 0; }
    public java.lang.Object setColor(int p0) { return null; }
    public java.lang.Object setColor(java.lang.Object p0) { return null; }
}
