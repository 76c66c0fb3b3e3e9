/*
 * Pairs a long first value with a String second value.
 */
package com.alibaba.wireless.v5.huopin.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinLeafCategory implements IMTOPDataObject {
	public long first;
	public String second;
}
