/*
 * Wraps one boolean result, false by default, reachable both as a public field and through
 * isResult and setResult.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SaveEditInforstModel implements IMTOPDataObject {
	public boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {  
		this.result = result;
	}

}
