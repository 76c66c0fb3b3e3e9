/*
 * Holds the fields for the video info update call: the API name, the version, two flags, then the
 * video id and the editable details, each with a plain getter and setter. VideoBO.updateFeed fills
 * one instance from a DynamicVideoModel and passes it to AliApiProxy.asyncApiCall. Unlike the
 * upload request, it carries no file, timestamp or signature fields.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoUpdatevideoinfoRequest implements IMTOPDataObject {
    
    /**
     * updateFeed leaves this and the other three header fields at their defaults.
     */
    private String API_NAME = "mtop.alibaba.offervideo.updatevideoinfo";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;
	
	public String getAPI_NAME() {
		return API_NAME;
		}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
		}
	public String getVERSION() {
		return VERSION;
		}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
		}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
		}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
		}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
		}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
    }

	/**
	 * updateFeed sets this from DynamicVideoModel.getVideoId; if it is never set, it stays 0.
	 */
	private long vid = 0L;
	            
	public long getVid(){
		return this.vid;
	}
	            
	public void  setVid(long vid){
	        this.vid=vid;
	}
	private String coverImgUrl = null;
	         
    public String getCoverImgUrl(){
          return this.coverImgUrl;
    }
             
    public void  setCoverImgUrl(String coverImgUrl){
          this.coverImgUrl=coverImgUrl;
    }
	private String videoVisibleAttr = null;
	         
    public String getVideoVisibleAttr(){
          return this.videoVisibleAttr;
    }
             
    public void  setVideoVisibleAttr(String videoVisibleAttr){
          this.videoVisibleAttr=videoVisibleAttr;
    }
	            
    private long offerId = 0L;
    public long getOfferId(){
    	return this.offerId;
    }
    public void  setOfferId(long offerId){
            this.offerId=offerId;
    }
    private String title = null;
	 
	public String getTitle(){
	        return this.title;
	}
	        
	public void  setTitle(String title){
	        this.title=title;
	}
	
	
    private String desc = null;
	 
	public String getDesc(){
	        return this.desc;
	}
	        
	public void  setDesc(String desc){
	        this.desc=desc;
	}
	/**
	 * updateFeed never sets this, so it stays null on that path, even though createFeed does set
	 * tags on the upload request.
	 */
	private String tags = null;
	 
	public String getTags(){
	        return this.tags;
	}
	        
	public void  setTags(String tags){
	        this.tags=tags;
	}

}
