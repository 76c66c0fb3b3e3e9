package com.alibaba.wireless.video.shortvideo.service;

import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;

/**
 * 
 * 获取到数据后的回调
 *
 */
public interface VideoResponseListener {
    /**
     * 当获取到视频详情数据后回调
     *
     * @param data
     */
    default void onDataArrive(TaobaoSvideoGetVideoDetailResponseData data) {
    }

    /**
     * The detail that VideoServiceImplNew.getVideoDetail reports (offervideo getvideodetail2);
     * a listener handles the overloads of the service it is given to, the others do nothing.
     */
    default void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData data) {
    }

    /**
     * Overload for the micro-supply video lookup; implementations get one of the two onDataArrive
     * calls per request, depending on which service method was used.
     */
    void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data);

    /**
     * curr and total are passed through as ints, as the underlying request listener reports them.
     */
    void onProgress(String retType, int curr, int total);
}
