/*
 * Data object for a named period bounded by long startTime and endTime values.
 */
package com.alibaba.wireless.v5.huopin.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuoPinCrazyFeastTime implements IMTOPDataObject {
	public long startTime;
	public long endTime;
	public String name;
}
