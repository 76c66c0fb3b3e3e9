/*
 * Carries one page of relations together with a flag that says whether more pages follow.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class RelationResult implements Serializable {
	public ArrayList<Relation> data;
	public boolean hasMore;

	/**
	 * @Description: 关系列表
	 * @Return ArrayList<Relation>
	 */
	public ArrayList<Relation> getData() {
		return data;
	}

	/**
	 * @Description: 是否有更多
	 * @Return boolean
	 */
	public boolean getHasMore() {
		return hasMore;
	}

	public RelationResult(ArrayList<Relation> data, boolean hasMore) {
		super();
		this.data = data;
		this.hasMore = hasMore;
	}

	/**
	 * Sets hasMore to true and leaves data null, so an unfilled result reads as having more to
	 * fetch.
	 */
	public RelationResult() {
		super();
		this.hasMore = true;
	}

	@Override
	public String toString() {
		return "RelationResult{" + "data=" + data + ",hasMore=" + hasMore + "}";
	}

}
