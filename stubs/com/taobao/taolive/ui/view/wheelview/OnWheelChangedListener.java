// Stand-in for the interface com.taobao.taolive.ui.view.wheelview.OnWheelChangedListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.ui.view.wheelview;

public interface OnWheelChangedListener {

    void onChanged(com.taobao.taolive.ui.view.wheelview.WheelView p0, int p1, int p2);
}
