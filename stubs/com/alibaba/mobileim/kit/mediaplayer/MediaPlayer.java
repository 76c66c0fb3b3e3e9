// Stand-in for the IM SDK class MediaPlayer (com.alibaba.mobileim.kit.mediaplayer.MediaPlayer): the kit's video player as its listeners see it; the kit's video views hand each event of the framework's player on to these listeners with their player.
package com.alibaba.mobileim.kit.mediaplayer;

public class MediaPlayer {
    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnSeekListener {
        void onSeek(MediaPlayer mp);
    }
}
