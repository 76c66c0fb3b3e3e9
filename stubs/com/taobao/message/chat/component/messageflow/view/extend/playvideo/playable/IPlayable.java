// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable.IPlayable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable;

import android.content.Context;
import android.view.View;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs.PlayableAttrs;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.EventListener;

public interface IPlayable {
    void destroy();
    View getPlayableView();
    void init(Context p0, int p1, int p2, PlayableAttrs p3);
    void onVideoClose();
    void onVideoComplete();
    void onVideoError(Object p0, int p1, int p2);
    void onVideoFullScreen();
    void onVideoInfo(Object p0, int p1, int p2);
    void onVideoNormalScreen();
    void onVideoPause(boolean p0);
    void onVideoPlay();
    void onVideoPrepared(Object p0);
    void onVideoProgressChanged(int p0, int p1, int p2);
    void onVideoSeekTo(int p0);
    void onVideoStart();
    boolean paused();
    void play();
    boolean playing();
    int position();
    void seek(int p0);
    IPlayable setListener(EventListener p0);
    void setPlayableBackgroundColor(int p0);
}
