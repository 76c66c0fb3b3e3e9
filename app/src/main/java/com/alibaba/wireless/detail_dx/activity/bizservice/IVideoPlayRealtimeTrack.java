/*
 * Contract taking a video URL, a video id and a player type as strings, with no result.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

public interface IVideoPlayRealtimeTrack {
    void execute(String videoUrl, String videoId, String playerType);
}
