package com.alibaba.mobileim.gingko.model.message.dynamic;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Plain holder with public fields; mDegreeType and mActionJson start as null, while the other
 * fields have non-null defaults.
 */
public class Business {
	public String mTitle = "";//客户端内容
	public String mSummary = "";//客户端内容
	public String mIcon = "";//客户端图片
	public String mGroupid = "";//客户端group id
	public int mGroupType = 0;//客户端group type
	public int mDegradeDefaultType = 0;//客户端降级未定义类型的消息展示形式
	public String mDegreeText = "";//客户端内容
	public String mDegreeType;//角标类型
	public int mExpTime = 0;//角标过期时间
	public String mActionJson;

	static {
		ReportUtil.addClassCallTime(1968474502);
	}
}
