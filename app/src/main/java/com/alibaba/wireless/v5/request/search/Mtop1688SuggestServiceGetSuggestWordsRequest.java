/*
 * Parameters for the getSuggestWords call: api name, version, two flags, and the keywords and type
 * strings, both null until assigned.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SuggestServiceGetSuggestWordsRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.1688.suggestService.getSuggestWords";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String keywords = null;
	public String type = null;
}
