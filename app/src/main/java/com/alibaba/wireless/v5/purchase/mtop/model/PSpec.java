/*
 * Name and value pair that getSpecInfo renders as name:value.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PSpec implements IMTOPDataObject {

	public String specName;
	public String specValue;

}
