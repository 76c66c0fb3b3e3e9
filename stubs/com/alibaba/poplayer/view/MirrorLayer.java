// Stand-in for the PopLayer (pop-up layer) SDK class MirrorLayer: only what the app calls.
package com.alibaba.poplayer.view;

public class MirrorLayer {
    public void addMirrorViewIfNotExist(boolean arg0, android.view.View[] arg1) { }
    public void updateMirrorViewsIfNeed() { }
}
