// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.widget.ChartAdapter: the data a segmented bar chart draws (segment count, drawables and values); Stub answers an empty chart for the app's timelines to override.
package com.duanqu.qupai.widget;

public class ChartAdapter {
    public ChartAdapter() { }
    public static class Stub {
        public Stub() { }
        public int getCount() { return 0; }
        public android.graphics.drawable.Drawable getDrawable(int p0) { return null; }
        public float getFloat(int p0) { return 0f; }
        public float getFloat(int p0, int p1) { return 0f; }
    }
}
