package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.MediaPlayer2;

/**
 * Callbacks for an editor module reacting to player time, player state, timeline changes and
 * saving.
 */
public interface EditorModule {
    /**
     * 视频被裁剪
     */
    void videoCut();

    /**
     * Receives the player along with its new time value.
     */
    void onTimeChanged(MediaPlayer2 player, long value);

    void onPlayerStateChange(MediaPlayer2 player);

    void onTimelineChanged();

    void save();

    /**
     * 播放结束
     */
    void onPrimaryCompletion();
}
