// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.qianniu.view.IViewHolder: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.qianniu.view;

public class IViewHolder {
    public IViewHolder() { }
    public IViewHolder(android.view.View p0) { }
    public int getIAdapterPosition() { return 0; }
}
