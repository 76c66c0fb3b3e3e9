/*
 * Holds the request fields for the video sync upload call: the API name, the version and two
 * flags, followed by file, video and signature fields, each with a plain getter and setter.
 * VideoBO.createFeed fills one instance from a DynamicVideoModel and hands it to
 * AliApiProxy.asyncApiCall together with the matching response class. String fields that are never
 * set stay null, and long fields that are never set stay 0.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoSyncmediauploadvideoRequest implements IMTOPDataObject {

	/**
	 * createFeed never calls the setter for this field or for VERSION, so these defaults stay in
	 * place for that call.
	 */
	private String API_NAME = "mtop.alibaba.offervideo.syncmediauploadvideo";

	private String VERSION = "1.0";

	/**
	 * Both flags default to true, and no code in VideoBO changes either one.
	 */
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
	

	/**********
	 * PARAMS *
	 ********/
	//文件名
	private String fileName = null;
	 
	public String getFileName(){
	        return this.fileName;
	}
	        
	public void  setFileName(String fileName){
	        this.fileName=fileName;
	}
    //群id
	private long groupId = 0L;
	    
	public long getGroupId(){
		return this.groupId;
	}
	    
	public void  setGroupId(long groupId){
	        this.groupId=groupId;
	}
    //播放标志
	private String playLogo = null;
	 
	public String getPlayLogo(){
	        return this.playLogo;
	}
	        
	public void  setPlayLogo(String playLogo){
	        this.playLogo=playLogo;
	}
    //视频标题
	private String title = null;
	 
	public String getTitle(){
	        return this.title;
	}
	        
	public void  setTitle(String title){
	        this.title=title;
	}
    //标签
	private String tags = null;
	 
	public String getTags(){
	        return this.tags;
	}
	        
	public void  setTags(String tags){
	        this.tags=tags;
	}
    //视频封面url
	private String coverImgUrl = null;
	 
	public String getCoverImgUrl(){
	        return this.coverImgUrl;
	}
	        
	public void  setCoverImgUrl(String coverImgUrl){
	        this.coverImgUrl=coverImgUrl;
	}
    //文件大小
	private long size = 0L;
	    
	public long getSize(){
		return this.size;
	}
	    
	public void  setSize(long size){
	        this.size=size;
	}
	
	/**
	 * createFeed copies this straight from DynamicVideoModel.getDuration, and nothing here
	 * converts its unit.
	 */
	private long duration = 0L;
    
	public long getDuration(){
		return this.duration;
	}
    
	public void  setDuration(long duration){
	        this.duration=duration;
	}
    //视频属性
	private String videoVisibleAttr = null;
	 
	public String getVideoVisibleAttr(){
	        return this.videoVisibleAttr;
	}
	        
	public void  setVideoVisibleAttr(String videoVisibleAttr){
	        this.videoVisibleAttr=videoVisibleAttr;
	}
    //商品Id
	private long offerId = 0L;
	    
	/**
	 * createFeed fills this from DynamicVideoModel.getOfferIds, which yields a single long despite
	 * the plural name; it stays 0 if the setter is never called.
	 */
	public long getOfferId(){
		return this.offerId;
	}
	    
	public void  setOfferId(long offerId){
	        this.offerId=offerId;
	}
    //视频地址
	private String fileUrl = null;
	 
	public String getFileUrl(){
	        return this.fileUrl;
	}
	        
	public void  setFileUrl(String fileUrl){
	        this.fileUrl=fileUrl;
	}
    //签名
	private String sgn = null;
	 
	/**
	 * createFeed derives this from VideoUtil.getSecret using the same value it stores in ts, so
	 * both must come from one timestamp; changing ts alone leaves the two out of step.
	 */
	public String getSgn(){
	        return this.sgn;
	}
	public void  setSgn(String sgn){
	        this.sgn=sgn;
	}
    //文件类型
	private String fileType = null;
	 
	/**
	 * createFeed always sets this to the literal MP4, whatever file the model names.
	 */
	public String getFileType(){
	        return this.fileType;
	}
	        
	public void  setFileType(String fileType){
	        this.fileType=fileType;
	}
	       
	//请求的时间戳
	private long ts = 0L;
	  /**
	   * createFeed fills this from TimeStampManager.getServerTime, not from the device clock.
	   */
	  public long getTs(){
		  return this.ts;
	  }
	
	  public void  setTs(long ts){
	        this.ts=ts;
	  }
    //视频描述
	private String desc = null;
	 
	public String getDesc(){
	        return this.desc;
	}
	        
	public void  setDesc(String desc){
	        this.desc=desc;
	}
	//文件id
	private String fileId = null;
	         
    public String getFileId(){
          return this.fileId;
    }
             
    public void  setFileId(String fileId){
          this.fileId=fileId;
    }
}
