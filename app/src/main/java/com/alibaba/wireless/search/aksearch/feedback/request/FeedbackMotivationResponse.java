/*
 * Wraps the feedback motivation MTOP response, whose body is a MotivationData holding a request id
 * and content text.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackMotivationResponse extends BaseOutDo{
	 
	private MotivationData data;
	
    /**
     * Returns Object, so callers must cast to MotivationData; the result is null until setData is
     * called.
     */
    @Override
    public Object getData() {
        return data;
    }

    public void setData(MotivationData data) {
        this.data = data;
    }
    
    public static class MotivationData implements IMTOPDataObject {
    	public String requestId;
    	public String content;
    }

}
