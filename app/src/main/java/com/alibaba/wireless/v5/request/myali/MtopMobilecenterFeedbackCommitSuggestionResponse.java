/*
 * Wraps the feedback-submit reply: getData overrides BaseOutDo and hands back the same typed
 * object as getResultData, which stays null until setData stores one.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMobilecenterFeedbackCommitSuggestionResponse  extends BaseOutDo
{
    private MtopMobilecenterFeedbackCommitSuggestionResponseData   data;

    @Override
    public Object getData() {
        return getResultData();
    }


    public MtopMobilecenterFeedbackCommitSuggestionResponseData getResultData() {
        return data;
    }

    public void setData(MtopMobilecenterFeedbackCommitSuggestionResponseData data) {
        this.data = data;
    }

}
