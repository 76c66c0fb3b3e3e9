// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.videopicker.VideoPickerItemDecoration: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.record.videopicker;

public class VideoPickerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public VideoPickerItemDecoration() { }
    public VideoPickerItemDecoration(java.lang.Object p0) { }
}
