// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The player's listener types, as the video views take them.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mediaPlayer, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }
}
