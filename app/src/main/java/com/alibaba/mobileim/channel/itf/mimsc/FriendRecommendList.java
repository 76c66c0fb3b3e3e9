/*
 * Wraps a list of FriendRecommendItem for the ItfPacker interface; unpackData is native, and
 * packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class FriendRecommendList implements ItfPacker {

	private ArrayList<FriendRecommendItem> items_;

	static {
		ReportUtil.addClassCallTime(248227718);
		ReportUtil.addClassCallTime(717442489);
	}

	public ArrayList<FriendRecommendItem> getItems() {
		return items_;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through getItems.
	 */
	public void setItems(ArrayList<FriendRecommendItem> items_) {
		this.items_ = items_;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] data);

}
