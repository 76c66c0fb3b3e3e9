// Stand-in for the interface com.taobao.taolive.ui.view.wheelview.OnWheelScrollListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.ui.view.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(com.taobao.taolive.ui.view.wheelview.WheelView p0);

    void onScrollingFinished(com.taobao.taolive.ui.view.wheelview.WheelView p0);
}
