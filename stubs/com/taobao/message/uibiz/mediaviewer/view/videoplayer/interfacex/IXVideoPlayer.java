// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex;

import android.view.View;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

public interface IXVideoPlayer {
    String getVideoLocalPath();
    View getView();
    void hideMediaController();
    boolean isPlaying();
    boolean isShowingMediaController();
    void loadVideo(String p0, String p1);
    void setOnControlListener(OnControlListener p0);
    void setVideoClickListener(View.OnClickListener p0);
    void setVideoLongClickListener(View.OnLongClickListener p0);
    void showMediaController();
    void stopPlayback();
}
