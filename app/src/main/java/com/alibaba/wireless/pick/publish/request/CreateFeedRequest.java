/*
 * Request data for an mtop call: it carries the API name, its version and the encode and session
 * flags alongside the feed contents. These contents are offer, video, coupon and image id lists, a
 * topic id, text, video file id, cover image and feed type. Implementing IMTOPDataObject lets the
 * object be passed to the mtop SDK as request data. Every property is a plain getter/setter pair
 * with no validation, so callers fill in only the fields a given feed needs.
 */
package com.alibaba.wireless.pick.publish.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateFeedRequest implements IMTOPDataObject {
	/**
	 * API name and version start with fixed defaults that setAPI_NAME and setVERSION can override
	 * per request.
	 */
	private String API_NAME = "mtop.alibaba.wireless.hetu.createFeed";
	private String VERSION = "1.1";
	/**
	 * Both flags default to true, so a request needs encoding and a session unless a caller turns
	 * them off.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private List<String> offerIdList = null;
	private List<String> videoIdList = null;
	/**
	 * Primitive long, so an unset topic id reads as 0 rather than null, unlike the list and string
	 * fields.
	 */
	private long topicId;
	/**
	 * bizType is the only content field with a non-null default.
	 */
	private String bizType = "wl_cbu";
	private List<String> couponIdList = null;
	private List<String> imageList = null;
	/**
	 * Separate from VERSION above; this lowercase field starts null and is set only through
	 * setVersion.
	 */
	private String version = null;
	/**
	 * Held as a single String, not a map, so callers must pass it already serialized.
	 */
	private String paramMap = null;
	private String content = null;
	private String videoFileId = null;
	private String videoCoverImage = null;
	private String feedType = null;

	public String getFeedType() {
		return this.feedType;
	}

	public void setFeedType(String feedType) {
		this.feedType = feedType;
	}

	public long getTopicId() {
		return this.topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getAPI_NAME() {
		return API_NAME;
	}


	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}


	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public List<String> getOfferIdList()
	{
		return this.offerIdList;
	}



	public void setOfferIdList(List<String> offerIdList)
	{
		this.offerIdList = offerIdList;
	}

	public List<String> getVideoIdList()
	{
		return this.videoIdList;
	}



	public void setVideoIdList(List<String> videoIdList)
	{
		this.videoIdList = videoIdList;
	}

	public String getBizType()
	{
		return this.bizType;
	}



	public void setBizType(String bizType)
	{
		this.bizType = bizType;
	}

	public List<String> getCouponIdList()
	{
		return this.couponIdList;
	}



	public void setCouponIdList(List<String> couponIdList)
	{
		this.couponIdList = couponIdList;
	}

	public List<String> getImageList()
	{
		return this.imageList;
	}



	public void setImageList(List<String> imageList)
	{
		this.imageList = imageList;
	}

	public String getVersion()
	{
		return this.version;
	}



	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getParamMap()
	{
		return this.paramMap;
	}



	public void setParamMap(String paramMap)
	{
		this.paramMap = paramMap;
	}

	public String getContent()
	{
		return this.content;
	}



	public void setContent(String content)
	{
		this.content = content;
	}

	public String getVideoFileId()
	{
		return this.videoFileId;
	}



	public void setVideoFileId(String videoFileId)
	{
		this.videoFileId = videoFileId;
	}

	public String getVideoCoverImage()
	{
		return this.videoCoverImage;
	}



	public void setVideoCoverImage(String videoCoverImage)
	{
		this.videoCoverImage = videoCoverImage;
	}
}
