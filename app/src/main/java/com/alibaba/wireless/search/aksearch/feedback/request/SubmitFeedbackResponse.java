/*
 * Wraps the submit-feedback MTOP response; getData returns its CommonData body, with request id
 * and status, as an Object.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubmitFeedbackResponse extends BaseOutDo {
	
	private CommonData data;	

    @Override
    public Object getData() {
        return data;
    }

    public void setData(CommonData data) {
        this.data = data;
    }
}
