// Stand-in for the outside class NativeMediaPlayer (tv.danmaku.ijk.media.player, not served): ijkplayer's player over the system's media player, the fallback of the app's views; no native player is present here, so nothing plays: it keeps what it is given and reports no native decoder.
package tv.danmaku.ijk.media.player;

import android.content.Context;

import com.taobao.adapter.ConfigAdapter;

public class NativeMediaPlayer extends MonitorMediaPlayer {
    protected int mAudioStreamType;

    public NativeMediaPlayer() {
    }

    public NativeMediaPlayer(Context a0) {
        super(a0);
    }

    public NativeMediaPlayer(Context context, ConfigAdapter configAdapter) {
        super(context, configAdapter);
    }

    public void setAudioStreamType(int streamType) {
        mAudioStreamType = streamType;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(long a0) {
    }
}
