// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.tag.FlowLayoutManager: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.tag;

public class FlowLayoutManager extends androidx.recyclerview.widget.RecyclerView.LayoutManager {
    public FlowLayoutManager() { }
    public androidx.recyclerview.widget.RecyclerView.LayoutParams generateDefaultLayoutParams() { return null; }
}
