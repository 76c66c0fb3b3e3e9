/*
 * Holds one activity entry's fields, including logo, name, URL, activity and enrollment periods as
 * strings, tag ID lists and id.
 */
package com.alibaba.wireless.workbench.component.activity;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class WorkbenchActivityListData {

	/**
	 * Only logo carries the UIField annotation; the other fields are plain public fields.
	 */
	@UIField
	public String logo;

	public String name;

	public String customUrl;

	public String actBegin;

	public String actEnd;

	public List<Object> businessTypeTagIds;

	public List<Object> topicTypeTagIds;

	public String enrollBegin;

	public String enrollEnd;

	public String id;

}
