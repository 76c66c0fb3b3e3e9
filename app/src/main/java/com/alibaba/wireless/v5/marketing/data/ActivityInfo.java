/*
 * Serializable holder for an activity's ID, link and trigger conditions; each getter returns what
 * its setter stored, unchecked, so fields may be null.
 */
package com.alibaba.wireless.v5.marketing.data;

import java.io.Serializable;
import java.util.List;

/**
 * 活动
 */
public class ActivityInfo implements Serializable {
	private static final long serialVersionUID = -7888620906370195244L;

	/**
	 * 活动ID
	 */
	private Long id;
	/**
	 * 活动链接
	 */
	private String link;
	/**
	 * 触发条件集合
	 */
	private List<ConditionInfo> conditions;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public List<ConditionInfo> getConditions() {
		return conditions;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show through getConditions.
	 */
	public void setConditions(List<ConditionInfo> conditions) {
		this.conditions = conditions;
	}

}
