// Stand-in for the class com.taobao.taolive.ui.view.VideoViewManager of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.sdk.ui.view.VideoViewManager (src/main/java/com/taobao/taolive/sdk/ui/view/VideoViewManager.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.ui.view;

public class VideoViewManager extends com.taobao.taolive.sdk.ui.view.VideoViewManager {

    public static interface IOnVideoStatusListener {

        void onAnchorBack();

        void onAnchorLeave();

        void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer p0);

        void onEnd();

        boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer p0, int p1, int p2);

        boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer p0, int p1, int p2);

        void onNetworkChange(boolean p0, boolean p1);

        void onPrepared();

        void onSurfaceCreated();
    }
}
