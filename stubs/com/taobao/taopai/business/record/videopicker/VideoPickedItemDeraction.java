// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.videopicker.VideoPickedItemDeraction: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.record.videopicker;

public class VideoPickedItemDeraction extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public VideoPickedItemDeraction() { }
    public VideoPickedItemDeraction(java.lang.Object p0) { }
}
