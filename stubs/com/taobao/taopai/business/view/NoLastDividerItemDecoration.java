// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.NoLastDividerItemDecoration: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public class NoLastDividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public NoLastDividerItemDecoration(android.content.Context p0, int p1) { super(p0, p1); }
}
