/*
 * MTOP data object that carries a user identity as public name and url fields with no accessors.
 * Both fields are null until assigned.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliUserIdentityModel implements IMTOPDataObject{

	public String url;
	public String name;

	static {
		ReportUtil.addClassCallTime(559013646);
		ReportUtil.addClassCallTime(-350052935);
	}
}
