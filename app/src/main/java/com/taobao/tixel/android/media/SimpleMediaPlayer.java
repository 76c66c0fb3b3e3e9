// Stand-in for the Tixel media SDK class com.taobao.tixel.android.media.SimpleMediaPlayer: a MediaPlayer2 that plays one source
// (a path, or a content Uri) onto a surface, with its volume, mute, loop, rate and video mode; its callbacks are the
// MediaPlayer2 callbacks. The tree's players (taopai.media.SimpleMediaPlayer, DefaultMediaPlayer) implement it. It extends
// the app's MediaPlayer2, so it sits beside the classes it builds on here rather than in stubs/.
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.taobao.taopai.media.MediaPlayer2;

public abstract class SimpleMediaPlayer extends MediaPlayer2 {
    public abstract void setVideoMode(boolean videoMode);

    public abstract void setSurface(Surface surface);

    public abstract void setSource(String path);

    public abstract void setSource(Context context, Uri uri);

    /** The path when there is one, else the Uri opened through the context. */
    public abstract void setSource(String path, Context context, Uri uri);

    public abstract float getPlaybackRate();

    public abstract void setPlaybackRate(float rate);

    /** Seeks with a MediaPlayer seek mode. */
    public abstract boolean seekTo(int msec, int mode);

    public abstract void setVolume(float volume);

    public abstract void setMute(boolean mute);

    public abstract void setLoop(boolean loop);

    public abstract int getCurrentPosition();

    /** Releases the player. */
    public abstract void close();
}
