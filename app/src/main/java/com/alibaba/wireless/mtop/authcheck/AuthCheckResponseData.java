/*
 * Holds the boolean outcome of the authorization check. A payload that never sets it reads as
 * false, the Java default.
 */
package com.alibaba.wireless.mtop.authcheck;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class AuthCheckResponseData implements IMTOPDataObject {
	private boolean result;

	public boolean getResult() {
		Exist.b(Exist.a() ? 1 : 0);
		return result;
	}

	public void setResult(boolean result) {
		Exist.b(Exist.a() ? 1 : 0);
		this.result = result;
	}

}
