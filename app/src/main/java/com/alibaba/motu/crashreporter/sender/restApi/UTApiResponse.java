/*
 * Decides whether a server reply means success: the text must be a JSON object whose "success" key
 * holds the string "success", and anything else, including malformed JSON, yields false.
 */
package com.alibaba.motu.crashreporter.sender.restApi;

import com.alibaba.motu.crashreporter.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UTApiResponse {

    private static final String 	 SUCCESS 			   		  	= "success";
    
    public static boolean parseResult(String lContent) {
		try {
			JSONObject lJson = new JSONObject(lContent);
			
			if(lJson.has(SUCCESS)) {
				String lValue = lJson.getString(SUCCESS);
				if(!StringUtils.isBlank(lValue)) {
					if(lValue.equals(SUCCESS)) {
						return true;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
