/*
 * MTOP data object that holds a single invitation count, a primitive int that reads 0 if it is
 * never set.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliUserInvitationModel implements IMTOPDataObject{

	public int count;

	static {
		ReportUtil.addClassCallTime(2054976595);
		ReportUtil.addClassCallTime(-350052935);
	}
}
