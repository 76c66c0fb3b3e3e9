// Stand-in for the mini-app video player (triver's fullscreenvideo player) class
// com.alibaba.triver.embed.video.fullscreenvideo.TBMiniAppMediaManager: only the members the app calls.
// One android.media.MediaPlayer shared by the player views, as the original keeps one media engine for the page.
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;

public class TBMiniAppMediaManager {

    private static TBMiniAppMediaManager sInstance;

    public MediaPlayer mediaPlayer;
    public TBMiniAppDataSource dataSource;
    public Surface surface;
    public TBMiniAppVideo listener;
    private boolean prepared;
    private boolean muted;

    public static synchronized TBMiniAppMediaManager instance() {
        if (sInstance == null) {
            sInstance = new TBMiniAppMediaManager();
        }
        return sInstance;
    }

    /** Opens the data source the current player was set up with; playback starts once it is prepared. */
    public void prepare() {
        releaseMediaPlayer();
        if (dataSource == null || dataSource.getCurrentUrl() == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setLooping(dataSource.looping);
            player.setOnPreparedListener(mp -> {
                prepared = true;
                applyVolume();
                mp.start();
                if (listener != null) {
                    listener.onPrepared();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (listener != null) {
                    listener.onAutoCompletion();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (listener != null) {
                    listener.onError(what, extra);
                }
                return true;
            });
            player.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                    listener.onRenderingStart();
                }
                return false;
            });
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (listener != null) {
                    listener.onVideoSizeChanged(width, height);
                }
            });
            player.setDataSource(String.valueOf(dataSource.getCurrentUrl()));
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null && prepared) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void releaseMediaPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void start() {
        TBMiniAppMediaManager manager = instance();
        if (manager.mediaPlayer != null && manager.prepared) {
            manager.mediaPlayer.start();
        }
    }

    public static void pause() {
        TBMiniAppMediaManager manager = instance();
        if (manager.mediaPlayer != null && manager.prepared) {
            manager.mediaPlayer.pause();
        }
    }

    public static boolean isPlaying() {
        TBMiniAppMediaManager manager = instance();
        return manager.mediaPlayer != null && manager.prepared && manager.mediaPlayer.isPlaying();
    }

    public static void seekTo(long time) {
        TBMiniAppMediaManager manager = instance();
        if (manager.mediaPlayer != null && manager.prepared) {
            manager.mediaPlayer.seekTo((int) time);
        }
    }

    public static long getCurrentPosition() {
        TBMiniAppMediaManager manager = instance();
        return manager.mediaPlayer != null && manager.prepared ? manager.mediaPlayer.getCurrentPosition() : 0;
    }

    public static void setSpeed(float speed) {
        TBMiniAppMediaManager manager = instance();
        if (manager.mediaPlayer != null && manager.prepared && Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = manager.mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            manager.mediaPlayer.setPlaybackParams(params);
        }
    }
}
