/*
 * Represents a contact group both as a database row and as an IGroup that holds its contacts.
 * setGroupInfo reads the groupId, groupName and parentId columns from a Cursor, and
 * getContentValues writes the same three columns back. The contact list is part of neither, so it
 * lives only in memory.
 */
package com.alibaba.mobileim.lib.model.contact;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class Group extends DataBaseModel implements IGroup {
	public static final int TYPE_WW = 1;

	private long id;
	private long parentId;
	private String name;
	/**
	 * Starts as an empty list, so getContacts returns an empty list rather than null until
	 * setContacts replaces it.
	 */
	private List<IWxContact> contactList = new ArrayList<IWxContact>();

	static {
		ReportUtil.addClassCallTime(-634612712);
		ReportUtil.addClassCallTime(1422369140);
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public long getParentId() {
		return parentId;
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must position the cursor first.
	 */
	public void setGroupInfo(Cursor cursor) {
		int groupIdIdex = cursor.getColumnIndex("groupId");
		int groupNameIndex = cursor.getColumnIndex("groupName");
		int parentIdIndex = cursor.getColumnIndex("parentId");

		id = cursor.getLong(groupIdIdex);
		name = cursor.getString(groupNameIndex);
		parentId = cursor.getLong(parentIdIndex);
	}

	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();

		contentValues.put("groupId", id);
		contentValues.put("groupName", name);
		contentValues.put("parentId", parentId);

		return contentValues;
	}

	@Override
	public List<IWxContact> getContacts() {
		return contactList;
	}
	
	/**
	 * Stores the given list itself, so the caller's later changes to that list are seen here.
	 */
	public void setContacts(List<IWxContact> contactList){
		this.contactList=contactList;
	}
}
