// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.preview.adapter.LinearItemDecoration: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.preview.adapter;

public class LinearItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public LinearItemDecoration() { }
    public LinearItemDecoration(int p0, int p1) { }
}
