package com.alibaba.wireless.v5.huopin.util;

/**
 * 排序常量
 */
public class OrderByUtil {
	/** 综合 */
	public final static String DEFAULT = "MOBILE_DEFAULT";

	/** 销量降序 */
	public final static String SALE_AMOUNT = "SALE_AMOUNT_DESC";

	/** 价格升序 */
	public final static String PRICE_ASC = "PRICE_ASC";

	/** 价格降序 */
	public final static String PRICE_DESC = "PRICE_DESC";
}
