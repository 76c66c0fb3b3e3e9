// Stand-in for the class com.taobao.avplayer.interactivelifecycle.backcover.widget.SpaceItemDecoration of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.backcover.widget;

public class SpaceItemDecoration {

    public SpaceItemDecoration() {
    }

    public SpaceItemDecoration(int p0, int p1, int p2, int p3) {

    }
}
