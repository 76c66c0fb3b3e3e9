// Stand-in for the outside class FilterSurfaceView (com.taobao.av.ui.view, not served): the surface that previews a
// recorded video through the chosen filter. There is no video filter engine here: the surface shows nothing and the
// filter and recording calls do nothing.
package com.taobao.av.ui.view;

import android.content.Context;

public class FilterSurfaceView extends android.view.SurfaceView {
    public FilterSurfaceView(Context context, String videoPath) {
        super(context);
    }

    public void OnStartRecord() {
    }

    public void destroyed() {
    }

    public void setFilter(int filter) {
    }
}
