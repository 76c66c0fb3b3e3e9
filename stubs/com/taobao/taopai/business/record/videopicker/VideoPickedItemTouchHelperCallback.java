// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.videopicker.VideoPickedItemTouchHelperCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.record.videopicker;

public class VideoPickedItemTouchHelperCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
    public VideoPickedItemTouchHelperCallback() { }
    public VideoPickedItemTouchHelperCallback(java.lang.Object p0) { }
    public int getMovementFlags(androidx.recyclerview.widget.RecyclerView p0, androidx.recyclerview.widget.RecyclerView.ViewHolder p1) { return 0; }
    public boolean onMove(androidx.recyclerview.widget.RecyclerView p0, androidx.recyclerview.widget.RecyclerView.ViewHolder p1, androidx.recyclerview.widget.RecyclerView.ViewHolder p2) { return false; }
    public void onSwiped(androidx.recyclerview.widget.RecyclerView.ViewHolder p0, int p1) {  }
}
