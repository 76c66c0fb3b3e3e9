/*
 * Builds the shopping landing-page URL for any non-empty barcode. The debug flag picks the staging
 * or online base address. UT parameters, the barcode and type "1" are merged in that order, a
 * tracking event is logged, and MaBarBusinessHelper assembles the URL.
 */
package com.taobao.ma.bar.business.api;

import com.taobao.ma.bar.business.helper.MaBarBusinessHelper;
import com.taobao.ma.bar.common.constants.MaBarConstants;
import com.taobao.ma.common.constants.MaConstants;
import com.taobao.ma.common.usertrack.UTLogger;
import com.taobao.ma.core.Ma;
import com.taobao.ma.util.StringUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**条形码商业详情处理添加
 */
public class MaBarShoppingAPI {

	/**获取购物详情页
	 * 这个入口支持上线和测试环境
	 * debug true：测试环境
	 * debug false：上线
	 */
	public static String getLandingPageUrl(String barcode)
	{
		String url = null;
		// Only emptiness is checked here, so a medicine code passed in is also tagged with type 1.
		if (!StringUtils.isEmpty(barcode)){
			url = Ma.getMaConfig().isDebug ? MaBarConstants.BARCODE_SHOPPING_URL_WAP : MaBarConstants.BARCODE_SHOPPING_URL_OL;
			Map<String,String> paramsMap = Collections.synchronizedMap(new LinkedHashMap<String,String>());
			paramsMap.putAll(Ma.getUtMap());		
			paramsMap.put(MaBarConstants.UT_PARAM_KEY_BARCODE, barcode);
        //type 1表示非药品
			paramsMap.put(MaConstants.UT_PARAM_KEY_TYPE, "1");
			UTLogger.userTrack(MaBarConstants.UT_PARAM_KEY_BARCODE, barcode);
			url = MaBarBusinessHelper.buildUrl(url, paramsMap);
		}
		// Stays null when StringUtils.isEmpty reports the barcode empty.
		return url;
	}
}
