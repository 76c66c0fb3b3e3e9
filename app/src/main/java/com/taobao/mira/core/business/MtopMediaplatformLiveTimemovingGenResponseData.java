/*
 * Payload of the timemoving gen response: the generated content ID, with content type, origin,
 * item, live room and timestamp. genFrom is an int here, while the request sends it as a String
 * such as "2".
 */
package com.taobao.mira.core.business;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopMediaplatformLiveTimemovingGenResponseData implements INetDataObject{
	
	/**
     * 时光回忆ID
     */
	public String contentId; 
	
	/**
     * 时光回忆画面类型
     */
	public String contentType; 
	
	/**
     * 请求发起处
     */
	public int genFrom; 
	
	/**
     * 标记商品id
     */
	public String itemId;
	
	/**
     * 直播间id
     */
	public String liveId;
	
	/**
     * 时间戳
     */
	public long timestamps;
	
}
