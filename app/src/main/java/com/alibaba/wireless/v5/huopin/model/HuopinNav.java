/*
 * Serializable nav entry: a long navId paired with a navName string.
 */
package com.alibaba.wireless.v5.huopin.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinNav implements Serializable, IMTOPDataObject {
	public long navId;
	public String navName;
	public static final int TOTAL = 196;
}
