/*
 * Response wrapper whose getData override narrows BaseOutDo's result to MyAliUserIdentityModel. It
 * returns null until setData stores a model.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MyAliUserIdentityResponse extends BaseOutDo{

	private MyAliUserIdentityModel data;

	static {
		ReportUtil.addClassCallTime(-2028836292);
	}
	
	@Override
	public MyAliUserIdentityModel getData() {
		return this.data;
	}
	
	public void setData(MyAliUserIdentityModel data){
		this.data = data;
	}
}
