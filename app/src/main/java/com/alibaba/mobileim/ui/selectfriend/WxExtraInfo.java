/*
 * Carries a display name, icon, long user id and extra text for one entry on the friend-selection
 * screen, exposed through ISearchable.
 */
package com.alibaba.mobileim.ui.selectfriend;

import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 选人界面包括头像等的信息保存类
 */
public class WxExtraInfo implements ISearchable {

	String name;
	String icon;
	String longUserId;
	String extraInfo;

	static {
		ReportUtil.addClassCallTime(-148567717);
		ReportUtil.addClassCallTime(1184114478);
	}
	
	@Override
	public String getShowName() {
		return name;
	}

	@Override
	public boolean isFirstCharChinese() {
		return false;
	}

	@Override
	public String[] getShortPinyins() {
		// Returns an empty array rather than null, so callers can iterate it without a null check.
		return new String[0];
	}

	@Override
	public String[] getPinyins() {
		return new String[0];
	}

	@Override
	public Object getId() {
		// Always null: the long user id is kept in its own field and is not exposed as the
		// searchable id.
		return null;
	}
	
	@Override
	public String getIcon(){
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
	
    /**
     * 设置联系人显示名称
     *
     * @param showName
     */
    public void setShowName(String showName) {
        this.name = showName;
    }

	public String getLongUserId() {
		return longUserId;
	}

	public void setLongUserId(String longUserId) {
		this.longUserId = longUserId;
	}
}
