/*
 * Stores a value as two int parts, integer and decimals. Each defaults to 0 and is set on its own,
 * with no range check on either.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PriceSegment implements IMTOPDataObject {
	
	private int decimals;
	private int integer;

	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public int getInteger() {
		return integer;
	}

	public void setInteger(int integer) {
		this.integer = integer;
	}
}
