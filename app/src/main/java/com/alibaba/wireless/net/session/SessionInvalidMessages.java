/*
 * Builds the log text that RemoteBusiness.doFinish writes for a session-invalid reply: a fixed
 * message followed by "[apiName=…;version=…]" taken from the business's request, or "[]" when
 * business is null. Before that, a $surgeonFlag handler supporting id "3", or failing that id "4",
 * returns its own string instead.
 */
package com.alibaba.wireless.net.session;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SessionInvalidMessages {

	private static transient ISurgeon $surgeonFlag;

	/**
	 * 构造session失效提示信息字符串
	 */
	public static String buildSessionInvalidMessage(RemoteBusiness business) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3")) {
			return (String) iSurgeon.surgeon$dispatch("3", new Object[]{"尝试登录后仍session失效，或用户取消登录。", business});
		}

		ISurgeon iSurgeon1 = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon1, "4")) {
			return (String) iSurgeon1.surgeon$dispatch("4", new Object[]{"尝试登录后仍session失效，或用户取消登录。", business, null});
		}

		StringBuilder sb = new StringBuilder("尝试登录后仍session失效，或用户取消登录。");
		sb.append(" [");
		if (business != null) {
			sb.append("apiName=").append(business.request.getApiName()).append(";")
					.append("version=").append(business.request.getVersion());
		}
		sb.append("]");

		return sb.toString();
	}

}
