/*
 * Holds the display fields of a theme or brand entry attached to an offer.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WapThemeInfoVO implements IMTOPDataObject{
	
	public String themeUrlTitle;
	// 品牌显示文案
	public String themeSubject;
	// 品牌描述文案
	public String themeDesc;
	// 品牌ID
	public String keywords;
	// 品牌logo图片地址
	public String themeUrl;
	// 用于区分是否是品牌
	public boolean themeOffer;
	
	public String themeExtraSpm;
}
