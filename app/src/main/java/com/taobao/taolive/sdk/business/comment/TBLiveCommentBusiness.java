/*
 * Builds a comment-list request for a live topic and sends it through the inherited request path,
 * logging the serialized request first. The room type is copied from the shared video engine only
 * when the engine, its data model and its video info are all present.
 */
package com.taobao.taolive.sdk.business.comment;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.utils.TaoLog;

public class TBLiveCommentBusiness extends BaseDetailBusiness {
    /**
     * The log tag is the simple name of TBLiveMessageProvider, so these request logs appear under
     * that class's name.
     */
    private static final String TAG = TBLiveMessageProvider.class.getSimpleName();

    public TBLiveCommentBusiness(IRemoteBaseListener remoteBaseListener) {
        super(remoteBaseListener, true);
    }

    public void getComment(String topic,String pageNum) {
        TBLiveCommentRequest request = new TBLiveCommentRequest();
        request.topic = topic;
        request.tab = 2L;
        // The caller's page value is passed through unchanged as the pagination context.
        request.paginationContext = pageNum;
        // Each link in the chain is checked, so a missing engine, model or video info leaves
        // neoRoomType at its default instead of throwing.
        if (TBLiveVideoEngine.getInstance() != null && TBLiveVideoEngine.getInstance().getLiveDataModel() != null && TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo != null) {
            request.neoRoomType = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo.newRoomType;
        }

        TaoLog.Logi(TAG, "request:" + JSON.toJSONString(request));
        // The reply is parsed into TBLiveCommentResponse.
        startRequest(1,request , TBLiveCommentResponse.class);
    }
}
