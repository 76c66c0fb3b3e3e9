/*
 * Wraps a single flag that isEnable reports and setEnable changes. It stays false unless
 * setEnable(true) is called.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag implements IMTOPDataObject {
	
	private boolean enable = false;

	public boolean isEnable() {
		Exist.b(Exist.a() ? 1 : 0);
		return enable;
	}

	public void setEnable(boolean enable) {
		Exist.b(Exist.a() ? 1 : 0);
		this.enable = enable;
	}
}
