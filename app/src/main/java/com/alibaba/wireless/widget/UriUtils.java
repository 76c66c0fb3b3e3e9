/*
 * Reads and rewrites single query parameters in URL strings by plain string splitting, with no
 * decoding or encoding. Both methods treat the text after the first '?' and before the next '#' as
 * the query. They split it on '&', split each pair on '=', and compare keys exactly. Each method
 * first forwards to surgeon$dispatch when InstrumentAPI reports a handler for its key.
 */
package com.alibaba.wireless.widget;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UriUtils {
	private static transient ISurgeon $surgeonFlag;

	/**
	 * Sets key to value, replacing every existing occurrence or appending it when absent. Example:
	 * 'a?x=1&y=2#f' with key 'y' and value '3' gives 'a?&x=1&y=3'; the rebuilt query starts with
	 * '&' and the fragment is dropped. A URL with no query or an empty one comes back unchanged,
	 * so the key is not added there.
	 */
	public static String inputURL(String url, String key, String value){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{url, key, value});
		}

        if(TextUtils.isEmpty(value) || TextUtils.isEmpty(key)){
            return url;
        }
        // The '?' sits in a character class because split takes a regular expression.
        String[] tmp = url.split("[?]");
        String front = tmp.length != 0 ? tmp[0] : "";
        String end = "";
        if(tmp.length > 1){
            String[] tmp2 = tmp[1].split("#");
            end = tmp2.length != 0 ? tmp2[0] : "";
        }

        if(TextUtils.isEmpty(end)){
            return url;
        }

        String[] keyValuePairs = end.split("&");
        String newEnd = "";
        boolean hasKey = false;
        for(int i=0; i< keyValuePairs.length; i++){
            String kvp = keyValuePairs[i];
            if(!TextUtils.isEmpty(kvp)){
                // Only the text between the first and second '=' is kept, so 'k=a=b' yields value
                // 'a'. A pair with no '=' yields '' and is rewritten as 'k='.
                String[] tmp3 = kvp.split("=");
                String k = tmp3.length != 0 ? tmp3[0] : ""; // key
                String v = tmp3.length > 1 ? tmp3[1] : ""; // value
                if(k.equals(key)){
                    hasKey = true;
                    if (!TextUtils.isEmpty(value)) {
                        newEnd += "&" + k + "=" + value;
                    }
                }else{
                    newEnd += "&" + k + "=" + v;
                }
            }
        }
        if(!hasKey && !TextUtils.isEmpty(value)){
            newEnd += "&" + key + "=" + value;
        }
        if(!TextUtils.isEmpty(newEnd)){
            return front + "?" + newEnd;
        }else{
            return front;
        }
    }

    /**
     * Returns the value of the first pair whose key matches exactly. It returns null when key is
     * empty, when the URL has no query, or when nothing matches. Example: 'a?x=1&y=#f' with key
     * 'y' gives '', because split drops the trailing empty piece.
     */
    public static String getURLParamValue(String url, String key){
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{url, key});
		}

        if(TextUtils.isEmpty(key)){
            return null;
        }
        String[] tmp = url.split("[?]");
        String end = "";
        if(tmp.length > 1){
            String[] tmp2 = tmp[1].split("#");
            end = tmp2.length != 0 ? tmp2[0] : "";
        }

        if(TextUtils.isEmpty(end)){
            return null;
        }

        String[] keyValuePairs = end.split("&");
        for(int i=0; i< keyValuePairs.length; i++){
            String kvp = keyValuePairs[i];
            if(!TextUtils.isEmpty(kvp)){
                String[] tmp3 = kvp.split("=");
                String k = tmp3.length != 0 ? tmp3[0] : ""; // key
                String v = tmp3.length > 1 ? tmp3[1] : ""; // value
                if(k.equals(key)){
                    return v;
                }
            }
        }

        return null;
    }
}
