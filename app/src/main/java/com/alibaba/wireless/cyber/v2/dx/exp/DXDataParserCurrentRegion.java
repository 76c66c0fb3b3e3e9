package com.alibaba.wireless.cyber.v2.dx.exp;

import com.alibaba.wireless.util.globalSetting.AliGlobalSettingConfigs;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template function currentRegion(): the region code the app is set to, whatever the arguments.
 */
public class DXDataParserCurrentRegion extends DXAbsDinamicDataParser {

	public static final long DX_PARSER_CURRENTREGION = 631210670801474932L;

	@Override
	public Object evalWithArgs(Object[] operationList, DXRuntimeContext dinamicParams){
	    return AliGlobalSettingConfigs.getRegionCode();
	}

	@Override
	public String getDxFunctionName(){
		return "currentRegion";
	}

}
