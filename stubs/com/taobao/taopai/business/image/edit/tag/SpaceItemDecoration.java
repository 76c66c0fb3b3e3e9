// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.tag.SpaceItemDecoration: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.tag;

public class SpaceItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public SpaceItemDecoration() { }
    public SpaceItemDecoration(java.lang.Object p0) { }
}
