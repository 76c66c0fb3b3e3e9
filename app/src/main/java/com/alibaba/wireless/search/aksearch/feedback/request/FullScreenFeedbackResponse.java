/*
 * Wraps the full-screen feedback MTOP response; getData returns its FullScreenFeedbackResponseData
 * body as an Object, which callers must cast.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 全屏反馈获取api
 */
public class FullScreenFeedbackResponse extends BaseOutDo {

    private FullScreenFeedbackResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(FullScreenFeedbackResponseData data) {
        this.data = data;
    }

}
