// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerTrackController: only what the app calls.
package com.alibaba.poplayer.impl;

public class PopLayerTrackController {
    public void setViewContainer(android.view.View arg0) { }
}
