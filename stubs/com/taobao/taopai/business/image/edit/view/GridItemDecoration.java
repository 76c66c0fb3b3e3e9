// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.view.GridItemDecoration: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.view;

public class GridItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public GridItemDecoration() { }
    public GridItemDecoration(int p0) { }
}
