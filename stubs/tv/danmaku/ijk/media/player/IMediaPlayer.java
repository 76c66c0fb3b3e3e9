// Stand-in for the outside interface IMediaPlayer (tv.danmaku.ijk.media.player, not served): the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public interface IMediaPlayer {
    public static final String MEDIA_INFO_AUDIO_RENDERING_START = "MEDIA_INFO_AUDIO_RENDERING_START";

    public static final String MEDIA_INFO_BAD_INTERLEAVING = "MEDIA_INFO_BAD_INTERLEAVING";

    public static final String MEDIA_INFO_BUFFERING_END = "MEDIA_INFO_BUFFERING_END";

    public static final String MEDIA_INFO_BUFFERING_START = "MEDIA_INFO_BUFFERING_START";

    public static final String MEDIA_INFO_METADATA_UPDATE = "MEDIA_INFO_METADATA_UPDATE";

    public static final String MEDIA_INFO_NETWORK_BANDWIDTH = "MEDIA_INFO_NETWORK_BANDWIDTH";

    public static final String MEDIA_INFO_NOT_SEEKABLE = "MEDIA_INFO_NOT_SEEKABLE";

    public static final String MEDIA_INFO_SUBTITLE_TIMED_OUT = "MEDIA_INFO_SUBTITLE_TIMED_OUT";

    public static final String MEDIA_INFO_UNSUPPORTED_SUBTITLE = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";

    public static final String MEDIA_INFO_VIDEO_RENDERING_START = "MEDIA_INFO_VIDEO_RENDERING_START";

    public static final String MEDIA_INFO_VIDEO_ROTATION_CHANGED = "MEDIA_INFO_VIDEO_ROTATION_CHANGED";

    public static final String MEDIA_INFO_VIDEO_TRACK_LAGGING = "MEDIA_INFO_VIDEO_TRACK_LAGGING";

    <T> T getVideoHeight();

    int getVideoSarDen();

    int getVideoSarNum();

    <T> T getVideoWidth();

    void pause();

    void seekTo(int a0);

    void setSurface(Surface a0);

    public static class OnBufferingUpdateListener {
        public OnBufferingUpdateListener() {
        }
    }

    public static class OnCompletionListener {
        public OnCompletionListener() {
        }
    }

    public static class OnErrorListener {
        public OnErrorListener() {
        }
    }

    public static class OnInfoListener {
        public OnInfoListener() {
        }
    }

    public static class OnLoopCompletionListener {
        public OnLoopCompletionListener() {
        }
    }

    public static class OnPreCompletionListener {
        public OnPreCompletionListener() {
        }
    }

    public static class OnPreparedListener {
        public OnPreparedListener() {
        }
    }

    public static class OnSeekCompletionListener {
        public OnSeekCompletionListener() {
        }
    }

    public static class OnVideoClickListener {
        public OnVideoClickListener() {
        }
    }

    public static class OnVideoSizeChangedListener {
        public OnVideoSizeChangedListener() {
        }
    }
}
