/*
 * Carries one labelled shop statistic and whether its value is highlighted.
 */
package com.alibaba.wireless.v5.request.search;

public class WapShopDataVO {
	
	// 默认标签（内容）
	public String shopDataTag;
	// 标签（子标签）
	public String shopDataValue;
	// 标签类别
	public String shopDataFlag;
	// 数值是否高亮
	public boolean highLight;
}
