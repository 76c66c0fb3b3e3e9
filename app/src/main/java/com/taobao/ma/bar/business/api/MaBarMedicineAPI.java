/*
 * Builds a landing-page URL for a barcode that MaAnalyzeHelper classifies as a medicine code. The
 * global debug flag picks the staging base address over the online one. The shared UT parameters
 * from Ma are copied first, then the barcode and type "2" are added, a tracking event is logged,
 * and MaBarBusinessHelper assembles the final URL.
 */
package com.taobao.ma.bar.business.api;

import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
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
public class MaBarMedicineAPI {

	/**获取药品详情页
	 * 这个入口支持上线和测试环境
	 * debug true：测试环境
	 * debug false：上线
	 */
	public static String getMedicinePageUrl(String code)
	{
		String url = null;
		if (!StringUtils.isEmpty(code) && MaAnalyzeHelper.isMedicineCode(code)){
			url = Ma.getMaConfig().isDebug ? MaBarConstants.BARCODE_SHOPPING_URL_WAP : MaBarConstants.BARCODE_SHOPPING_URL_OL;
			Map<String,String> paramsMap = Collections.synchronizedMap(new LinkedHashMap<String,String>());
			// Shared UT parameters go in first, so the barcode and type keys put afterwards
			// override any entries with the same name.
			paramsMap.putAll(Ma.getUtMap());
			paramsMap.put(MaBarConstants.UT_PARAM_KEY_BARCODE, code);
        //type 2表示药品
			paramsMap.put(MaConstants.UT_PARAM_KEY_TYPE, "2");
			UTLogger.userTrack(MaBarConstants.UT_PARAM_KEY_BARCODE, code);
			url = MaBarBusinessHelper.buildUrl(url, paramsMap);
		}
		// Stays null when the code is empty or not a medicine code.
		return url;
	}
}
