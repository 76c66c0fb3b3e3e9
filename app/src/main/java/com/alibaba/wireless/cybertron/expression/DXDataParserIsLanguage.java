/*
 * Backs a DinamicX expression named isLanguage: the first argument holds comma-separated language
 * codes, and the result is true when any trimmed entry equals the language code read from global
 * settings, otherwise false.
 */
package com.alibaba.wireless.cybertron.expression;

import com.alibaba.wireless.util.globalSetting.AliGlobalSettingConfigs;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserIsLanguage extends DXAbsDinamicDataParser {
	
	public static final long DX_PARSER_ISLANGUAGE = -63944323374154486L;

	public DXDataParserIsLanguage(){
		
	}
	
	@Override
	public Object evalWithArgs(Object[] operationList, DXRuntimeContext dinamicParams){
	    // A missing argument list, or a first argument that is not a String, yields false instead
	    // of throwing; any arguments after the first are ignored.
	    if (operationList == null || operationList.length == 0 || operationList[0] instanceof String == false) {
	        return false;
	    }
	    String languageCode = AliGlobalSettingConfigs.getLanguageCode();
	    // first argument is a comma separated list of language codes
	    String[] languageList = ((String)operationList[0]).split(",");
	    for (String language : languageList) {
	        // Entries are trimmed but compared case-sensitively, so "en, zh" matches a code of
	        // "zh".
	        if (language != null && language.trim().equals(languageCode)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public String getDxFunctionName(){
		return "isLanguage";
	}

}
