/*
 * Ad slot data returned by the search interface, carried as an MTOP data object with plain getters
 * and setters and no logic linking fields. Numeric fields default to 0, close to false and strings
 * to null until set. picList has no initializer, so getPicList returns null unless setPicList was
 * called. No method checks that the current time lies between startTime and endTime or orders ads
 * by priority.
 */
package com.alibaba.wireless.v5.v6search.model;

import com.alibaba.wireless.v5.ad.mtop.AdvResponseModelPic;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 搜索接口返回的广告位数据
 */
public class V6SearchAdvCommon implements IMTOPDataObject {
	private long actionMode = 0; // 点击后是否打开新窗口(0-1)
	private long actionType = 0; // 点击后的相应行为（0-1）
	private String actionUrl = null; // 点击后响应的行为
	private String content = null; // 广告标题
	private long endTime = 0; // 广告的结束时间
	private long id = 0; // 广告ID
	private boolean close = false; // 是否能被关闭掉
	private long modifyTime = 0; // 最近一次的编辑时间
	private String place = null; // 广告位
	private long priority = 0; // 广告优先级
	private long startTime = 0; // 广告开始时间（精确到毫秒）
	private String usertrack = null; // 广告位埋点
	private long viewType = 0; // 广告的显示形式（0卡片形式，1全屏形式）
	/**
	 * Null until set; callers must check before iterating the pictures.
	 */
	private List<AdvResponseModelPic> picList;

	public long getActionMode() {
		return actionMode;
	}

	public void setActionMode(long actionMode) {
		this.actionMode = actionMode;
	}

	public long getActionType() {
		return actionType;
	}

	public void setActionType(long actionType) {
		this.actionType = actionType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public long getPriority() {
		return priority;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getUsertrack() {
		return usertrack;
	}

	public void setUsertrack(String usertrack) {
		this.usertrack = usertrack;
	}

	public long getViewType() {
		return viewType;
	}

	public void setViewType(long viewType) {
		this.viewType = viewType;
	}

	/**
	 * Named isClose under the JavaBeans boolean convention, so bean-based property readers see the
	 * property as close.
	 */
	public boolean isClose() {
		return close;
	}

	/**
	 * Stores the flag only; nothing here hides or removes the ad.
	 */
	public void setClose(boolean close) {
		this.close = close;
	}

	public List<AdvResponseModelPic> getPicList() {
		return picList;
	}

	public void setPicList(List<AdvResponseModelPic> picList) {
		this.picList = picList;
	}

}
