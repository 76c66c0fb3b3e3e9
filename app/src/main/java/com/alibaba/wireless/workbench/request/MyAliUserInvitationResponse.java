/*
 * Response wrapper for MyAliUserInvitationModel. getData narrows the BaseOutDo return type, so
 * callers reach count without a cast, and it yields null before setData runs.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MyAliUserInvitationResponse extends BaseOutDo{

	private MyAliUserInvitationModel data;

	static {
		ReportUtil.addClassCallTime(-377285929);
	}
	
	@Override
	public MyAliUserInvitationModel getData() {
		return this.data;
	}
	
	public void setData(MyAliUserInvitationModel data){
		this.data = data;
	}
}
