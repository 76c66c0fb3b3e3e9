/*
 * Describes a customer-service contact used when opening a conversation. Each constructor
 * lowercases the user id and also seeds a parameter map with the id as passed, under the key
 * "toId". Later parameter merges keep any caller-supplied "toId" and re-add the stored id only
 * when none is left. The app key, group id and bypass flag refine routing, and isNeedByPass
 * consults the contact manager before the flag.
 */
package com.alibaba.mobileim.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 如果对EServiceContact增加了成员变量，要同步更新toString接口
 *
 */
public class EServiceContact implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String userId;
	private String appkey;
	public int groupId;
	/**
	 * 接入后默认返回目标用户的主子账号,若需改变返回具体回话ID,请设置此标识为false
	 * @deprecated
	 */
	@Deprecated
	public boolean changeToMainAccount = true;
	/**
	 * Defaults to true, so bypass reception is on unless setNeedByPass(false) is called.
	 */
	private boolean needByPass = true;
	/**
	 * Starts empty and gains "toId" from the constructor, so callers never see a fresh map lacking
	 * it unless the id was null or empty.
	 */
	private Map<String,String> eserviceParam = new HashMap<String,String>();

	static {
		ReportUtil.addClassCallTime(-2134738580);
		ReportUtil.addClassCallTime(1028243835);
	}

	public EServiceContact(String userId){
		// A null userId throws NullPointerException here. addToId gets the original-case argument,
		// so "ShopA" stores userId "shopa" but toId "ShopA".
		this.userId= userId.toLowerCase();
		addToId(userId);
	}
	/**
	 * 店铺客服接入
	 * @param userId
	 * @param appkey
	 */
	public EServiceContact(String userId,String appkey){
		this.userId= userId.toLowerCase();
		this.appkey = appkey;
		addToId(userId);
	}
	/**
	 * 群组接入
	 * @param userId
	 * @param groupid
	 */
	public EServiceContact(String userId,int groupid) {
		this.userId= userId.toLowerCase();
		groupId = groupid;
		addToId(userId);
	}
	/**
	 * 合并传入的参数；若其中没有toId，则以userId作为toId
	 * @param eserviceParam
	 */
	public void setEserviceParam(Map<String,String> eserviceParam) {
		// putAll overwrites existing keys, including the constructor's "toId"; addToId then
		// re-adds one only if the merged map has none, using the lowercased userId.
		this.eserviceParam.putAll(eserviceParam);
		addToId(userId);
	}
	public Map<String,String> getEserviceParam(){
		return eserviceParam;
	}
	/**判断是否需要旁路接待
	 * 默认旁路
	 * isShoppingGuide 为淘宝导购客服，导购客服接待时也为指定接待
	 * @return
	 */
	public boolean isNeedByPass(IContactManager contactManager){
		// The shopping-guide check wins: it returns false regardless of what setNeedByPass stored.
		if(contactManager.isShoppingGuide(userId))
			return false;
		return needByPass;
	}
	/**
	 * 接入淘宝导购小二时，务必设置为false
	 * @param isNeed
	 */
	public void setNeedByPass(boolean isNeed){
		needByPass = isNeed;
	}
	
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getGroupId(){
		return groupId;
	}
	public String getAppkey(){
		return appkey;
	}

	@Override
	public String toString() {
		return "userid:"+userId+" appkey:"+appkey+" groupId:"+groupId+" needByPass:"+needByPass+" changeToMainAccount:"+changeToMainAccount;
	}

	/**
	 * 向eserviceParam中加入 key=toId;value=userId 
	 * 请尽量避免使用toId做key值
	 * @param userId
	 */
	private void addToId(String userId){
		// A null or empty id adds nothing, and an existing "toId" is never replaced.
		if(!eserviceParam.containsKey("toId") && !TextUtils.isEmpty(userId)){
			eserviceParam.put("toId", userId);
		}
	}
}
