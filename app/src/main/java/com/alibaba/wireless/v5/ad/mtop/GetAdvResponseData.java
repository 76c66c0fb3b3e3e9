/*
 * Holds one advertisement record as plain values with no logic of its own: numeric codes and times
 * as longs, text as strings, a close flag and a list of picture entries. Each member is a private
 * field with a getter and setter, so callers fill it field by field and read the same values back.
 */
package com.alibaba.wireless.v5.ad.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAdvResponseData implements IMTOPDataObject {
	/**
	 * Unset numeric fields read as 0 and unset strings as null, so a default cannot be told apart
	 * from an explicit zero or null.
	 */
	private long actionMode = 0;
	private long actionType = 0;
	private String actionUrl = null;
	private String content = null;
	private long endTime = 0;
	private long id = 0;
	/**
	 * Read through isClose rather than a get-prefixed accessor; defaults to false.
	 */
	private boolean close = false;
	private long modifyTime = 0;
	private String place = null;
	private long priority = 0;
	private long startTime = 0;
	private String usertrack = null;
	private long viewType = 0;

	/**
	 * Has no initializer, so getPicList returns null until setPicList is called.
	 */
	private List<AdvResponseModelPic> picList;

	public long getActionMode ( ) {
		return actionMode;
	}

	public void setActionMode ( long actionMode ) {
		this.actionMode = actionMode;
	}

	public long getActionType ( ) {
		return actionType;
	}

	public void setActionType ( long actionType ) {
		this.actionType = actionType;
	}

	public String getActionUrl ( ) {
		return actionUrl;
	}

	public void setActionUrl ( String actionUrl ) {
		this.actionUrl = actionUrl;
	}

	public String getContent ( ) {
		return content;
	}

	public void setContent ( String content ) {
		this.content = content;
	}

	public long getEndTime ( ) {
		return endTime;
	}

	public void setEndTime ( long endTime ) {
		this.endTime = endTime;
	}

	public long getId ( ) {
		return id;
	}

	public void setId ( long id ) {
		this.id = id;
	}

	public long getModifyTime ( ) {
		return modifyTime;
	}

	public void setModifyTime ( long modifyTime ) {
		this.modifyTime = modifyTime;
	}

	public String getPlace ( ) {
		return place;
	}

	public void setPlace ( String place ) {
		this.place = place;
	}

	public long getPriority ( ) {
		return priority;
	}

	public void setPriority ( long priority ) {
		this.priority = priority;
	}

	public long getStartTime ( ) {
		return startTime;
	}

	public void setStartTime ( long startTime ) {
		this.startTime = startTime;
	}

	public String getUsertrack ( ) {
		return usertrack;
	}

	public void setUsertrack ( String usertrack ) {
		this.usertrack = usertrack;
	}

	public long getViewType ( ) {
		return viewType;
	}

	public void setViewType ( long viewType ) {
		this.viewType = viewType;
	}

	public boolean isClose ( ) {
		return close;
	}

	public void setClose ( boolean close ) {
		this.close = close;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<AdvResponseModelPic> getPicList ( ) {
		return picList;
	}

	/**
	 * Keeps the given reference as is, including null.
	 */
	public void setPicList ( List<AdvResponseModelPic> picList ) {
		this.picList = picList;
	}

}
