/*
 * A plain holder for a display name, extra info text, icon and user id that can be passed where an
 * ISearchable is expected. It exposes only the name and icon; the id is null, both pinyin arrays
 * are empty and the first character is never reported as Chinese.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WxExtraInfo implements ISearchable {
	String name;
	String extraInfo;
	String icon;
	String longUserId;

	static {
		ReportUtil.addClassCallTime(-272403171);
		ReportUtil.addClassCallTime(1184114478);
	}

	/**
	 * Always null, so callers cannot tell instances apart by id.
	 */
	@Override
	public Object getId() {
		return null;
	}


	@Override
	public String getShowName() {
		return name;
	}

	@Override
	public String[] getShortPinyins() {
		return new String[0];
	}

	@Override
	public String[] getPinyins() {
		return new  String[0];
	}

	@Override
	public boolean isFirstCharChinese() {
		return false;
	}
	@Override
	public String getIcon() {
		return icon;
	}
	
	public String getInfo(){
		return extraInfo;
	}

	
	public void setInfo(String info){
		this.extraInfo = info;
	}

	public void setIcon(String icon){
		this.icon = icon;
	}

	public void setShowName(String showName){
		this.name = showName;
	}

	public String getLongUserId() {
		return longUserId;
	}

	public void setLongUserId(String longUserId) {
		this.longUserId = longUserId;
	}
}
