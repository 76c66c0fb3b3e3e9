/*
 * Pairs two strings, first and second, in one data object.
 */
package com.alibaba.wireless.v5.huopin.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinOrderByRule implements IMTOPDataObject {
	public String first;
	public String second;
}
