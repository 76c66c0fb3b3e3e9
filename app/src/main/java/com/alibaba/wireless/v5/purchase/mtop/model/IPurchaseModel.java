/*
 * Defines integer codes for a purchase item's selection state, for MTOP data objects that
 * implement this interface.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Declares no methods of its own; the six state codes run from 0 to 5 and are plain ints.
 */
public interface IPurchaseModel extends IMTOPDataObject {
	// 未选中
	public static final int STATE_UNCHECKED = 0;
	// 选中
	public static final int STATE_CHECKED = 1;
	// 中间态 （部分选中）
	public static final int STATE_MIDDDLE = 2;
	// 不能选中
	public static final int STATE_DISABLE_B0 = 3;
	// 不可算钱
	public static final int STATE_DISABLE_B1C0 = 4;
	// B1C1
	public static final int STATE_CHECKED_B1C1 = 5;

}
