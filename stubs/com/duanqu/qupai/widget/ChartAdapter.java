// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.widget.ChartAdapter: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.widget;

public class ChartAdapter {
    public ChartAdapter() { }
    public static class Stub {
        public Stub() { }
        public int getCount() { return 0; }
        public android.graphics.drawable.Drawable getDrawable(int p0) { return null; }
        public float getFloat(int p0) { return 0f; }
        public float getFloat(int p0, int p1) { return 0f; }
        public void onClipChange(com.duanqu.qupai.recorder.ClipManager p0, java.lang.Object p1) {  }
        public void onClipCreate(com.duanqu.qupai.recorder.ClipManager p0, java.lang.Object p1) {  }
        public void onClipDelete(com.duanqu.qupai.recorder.ClipManager p0, java.lang.Object p1) {  }
        public void onClipListChange(com.duanqu.qupai.recorder.ClipManager p0) {  }
        public void onConfigurationChange(com.duanqu.qupai.recorder.ClipManager p0) {  }
    }
}
