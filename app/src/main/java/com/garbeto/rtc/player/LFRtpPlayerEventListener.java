/*
 * Declares the callbacks a player invokes during RTP playback, each carrying an id plus event
 * data.
 */
package com.garbeto.rtc.player;

public interface LFRtpPlayerEventListener {
    /**
     * Rtp 播放过程中用到的回调
     */

    void onPlayerFirstPicture(String id, int user_data, String message);

    void onPlayerStuttering(String id, int user_data, String message);

    void onPlayerError(String id, int user_data, String message);

    /**
     * Here both ints carry data, unlike the message-based callbacks.
     */
    void onPlayerDecodeVideoSize(String id, int user_data, int user_data2);

    void onPlayerPlayList(String id, String playlist, String playurl);
}
