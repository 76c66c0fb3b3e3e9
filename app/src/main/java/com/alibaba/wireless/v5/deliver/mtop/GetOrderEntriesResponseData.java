/*
 * Payload of the order-entry call. It holds two groups of OrderEntryItemModel lists, each group a
 * map keyed by string, and a separate count for each group.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import com.alibaba.wireless.v5.deliver.mtop.model.OrderEntryItemModel;
import com.pnf.dex2jar4;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetOrderEntriesResponseData implements IMTOPDataObject{
	/**
	 * Either map is null until its setter runs, so callers must check before iterating.
	 */
	private HashMap<String, List<OrderEntryItemModel>> wssGroup;
	private HashMap<String, List<OrderEntryItemModel>> wbrGroup;
	/**
	 * The counts are doubles and are stored as received; nothing here computes them from the lists
	 * in the maps, so they can differ from the list sizes.
	 */
	private double wbrCount;
	private double wssCount;
	
	public HashMap<String, List<OrderEntryItemModel>> getWssGroup() {
		return wssGroup;
	}
	public void setWssGroup(
			HashMap<String, List<OrderEntryItemModel>> wssGroup) {
		this.wssGroup = wssGroup;
	}
	public HashMap<String, List<OrderEntryItemModel>> getWbrGroup() {
		return wbrGroup;
	}
	public void setWbrGroup(HashMap<String, List<OrderEntryItemModel>> wbrGroup) {
		this.wbrGroup = wbrGroup;
	}
	public double getWbrCount() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return wbrCount;
	}
	public void setWbrCount(double wbrCount) {
		this.wbrCount = wbrCount;
	}
	public double getWssCount() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return wssCount;
	}
	public void setWssCount(double wssCount) {
		this.wssCount = wssCount;
	}
}
