// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.SimpleDividerItemDecoration: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public class SimpleDividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public SimpleDividerItemDecoration() { }
    public SimpleDividerItemDecoration(android.graphics.drawable.Drawable p0) { }
}
