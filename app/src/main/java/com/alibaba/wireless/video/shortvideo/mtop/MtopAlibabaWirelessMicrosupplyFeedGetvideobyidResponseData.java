package com.alibaba.wireless.video.shortvideo.mtop;

import com.alibaba.wireless.video.shortvideo.model.VideoDetailModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The detail of one video of a feed: its status and its play urls.
 */
public class MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData implements IMTOPDataObject {
    private VideoDetailModel data;

    public VideoDetailModel getData() {
        return data;
    }

    public void setData(VideoDetailModel data) {
        this.data = data;
    }
}
