/*
 * Holds per-binding state (an app id, a channel listener, an account string and the message
 * collection types marked active) and only stores and returns it.
 */
package com.alibaba.mobileim.channel.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class WxBinder {
	/** AppId */
	private int mAppId;
	private IChannelListener mChannelListener;
	/** 当前类别的业务是否活跃 */
	private List<Integer> mHotOfMsgCollectionType = new ArrayList<Integer>(5);
	private String mLaccount;

	static {
		ReportUtil.addClassCallTime(-1434000039);
	}

	public void setChannelListener(IChannelListener channelListener) {
		this.mChannelListener = channelListener;
	}

	public int getAppId() {
		return mAppId;
	}

	/**
	 * True while at least one entry for the type remains.
	 */
	public boolean isHot(int msgCollectionType) {
		return mHotOfMsgCollectionType.contains(msgCollectionType);
	}

	/**
	 * Each setHot(type, true) appends another entry, so duplicates can pile up; setHot(type,
	 * false) loops until every copy is removed, so one call clears the type however often it was
	 * added.
	 */
	public void setHot(int msgCollectionType, boolean hot) {
		if (hot) {
			mHotOfMsgCollectionType.add(msgCollectionType);
		} else {
			// The Integer cast selects remove(Object); without it the int would be taken as an
			// index.
			while (mHotOfMsgCollectionType.remove((Integer)msgCollectionType)) {
			}
		}
	}

	public IChannelListener getChannelListener() {
		return mChannelListener;
	}

	public String getLaccount() {
		return mLaccount;
	}

	public void setLaccount(String laccount) {
		this.mLaccount = laccount;
	}
}
