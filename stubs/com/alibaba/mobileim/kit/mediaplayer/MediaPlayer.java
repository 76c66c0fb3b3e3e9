// Stand-in for the IM SDK class MediaPlayer (com.alibaba.mobileim.kit.mediaplayer.MediaPlayer): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.mediaplayer;

public class MediaPlayer {
    public interface OnBufferingUpdateListener {
    }

    public interface OnCompletionListener {
    }

    public interface OnErrorListener {
    }

    public interface OnInfoListener {
    }

    public interface OnPreparedListener {
    }

    public interface OnSeekCompleteListener {
    }

    public interface OnSeekListener {
    }
}
