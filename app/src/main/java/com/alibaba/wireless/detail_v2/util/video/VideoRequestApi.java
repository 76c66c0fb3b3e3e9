/*
 * Builds an incrplay request for a video id and sends it asynchronously through a new AliApiProxy,
 * giving the MtopTaobaoSvideoIncrplayResponse result to the caller's listener.
 */
package com.alibaba.wireless.detail_v2.util.video;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class VideoRequestApi {

    public static void addDotDataVideo(long vid, NetDataListener dataListener){
        MtopTaobaoSvideoIncrplayRequest mtopTaobaoSvideoIncrplayRequest = new MtopTaobaoSvideoIncrplayRequest();
        mtopTaobaoSvideoIncrplayRequest.setVid(vid);
        new AliApiProxy().asyncApiCall(mtopTaobaoSvideoIncrplayRequest,MtopTaobaoSvideoIncrplayResponse.class,dataListener);
    }
}
