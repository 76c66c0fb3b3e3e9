// Stand-in for the outside interface IMediaPlayer (tv.danmaku.ijk.media.player, not served): ijkplayer; no native player is present here, so nothing plays: the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public interface IMediaPlayer {
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 24551;

    public static final int MEDIA_INFO_BAD_INTERLEAVING = 25532;

    public static final int MEDIA_INFO_BUFFERING_END = 34528;

    public static final int MEDIA_INFO_BUFFERING_START = 67278;

    public static final int MEDIA_INFO_METADATA_UPDATE = 22922;

    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 13339;

    public static final int MEDIA_INFO_NOT_SEEKABLE = 38380;

    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 66540;

    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 19818;

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 34187;

    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 81653;

    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 51742;

    int getVideoHeight();

    int getVideoSarDen();

    int getVideoSarNum();

    int getVideoWidth();

    void pause();

    void seekTo(long a0);

    void setSurface(Surface surface);

    public static interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer a0, int a1);
    }

    public static interface OnCompletionListener {
        void onCompletion(IMediaPlayer a0);
    }

    public static interface OnErrorListener {
        boolean onError(IMediaPlayer a0, int a1, int a2);
    }

    public static interface OnInfoListener {
        boolean onInfo(IMediaPlayer a0, long a1, long a2, long a3, Object a4);
    }

    public static interface OnLoopCompletionListener {
        void onLoopCompletion(IMediaPlayer a0);
    }

    public static interface OnPreCompletionListener {
        void onPreCompletion(IMediaPlayer a0);
    }

    public static interface OnPreparedListener {
        void onPrepared(IMediaPlayer a0);
    }

    public static class OnSeekCompletionListener {
        public OnSeekCompletionListener() {
        }

        public void onSeekComplete(IMediaPlayer a0) {
        }
    }

    public static class OnVideoClickListener {
        public OnVideoClickListener() {
        }

        public void onClick(int a0, int a1, int a2, int a3, int a4, String a5) {
        }
    }

    public static interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer a0, int a1, int a2, int a3, int a4);
    }
}
