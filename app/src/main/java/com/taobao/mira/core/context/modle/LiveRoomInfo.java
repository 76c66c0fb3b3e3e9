/*
 * Live room id and stream address; TrackUtils tags events with liveId as feedId.
 */
package com.taobao.mira.core.context.modle;

public class LiveRoomInfo {

    public String liveId;//直播间id或者拍片id
    public String streamUrl;//视频流地址


}
