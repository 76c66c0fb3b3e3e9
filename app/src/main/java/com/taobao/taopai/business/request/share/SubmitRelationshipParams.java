/*
 * Serializable parameters tying a business type to a video given as a JSON string, with an
 * optional separate file id.
 */
package com.taobao.taopai.business.request.share;

import java.io.Serializable;

public class SubmitRelationshipParams implements Serializable {
	
	public String bizType;
	
    public String fileId;
    
    //videoJson内的fileId可以删除
    public String videoJson;
    
    /**
     * fileId stays null with this constructor.
     */
    public SubmitRelationshipParams(String bizType,String videoJson){
    	this.bizType = bizType;
    	this.videoJson = videoJson;
    }
    
    public SubmitRelationshipParams(String bizType,String fileId, String videoJson){
    	this.bizType = bizType;
    	this.videoJson = videoJson;
    	this.fileId = fileId;
    }
}
