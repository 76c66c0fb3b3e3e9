/*
 * Describes a target page parsed from JSON and tests whether a visited page name matches it. For
 * type "h5" the name is a URL prefix and optional query values are also checked; any other type
 * needs an exact name match.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Page {
    public String type;
    public String name;
    public HashMap<String,String> queryMap;

    public static Page fromJson(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }

        Page page = new Page();
        page.type = jsonObject.optString("type");
        page.name = jsonObject.optString("value");
        page.parseQuery(jsonObject.optJSONObject("query"));
        return page;
    }

    public void parseQuery(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        // Keys whose values are empty are dropped, so they impose no condition in match.
        queryMap = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while(it.hasNext()){
            String key = it.next();
            String value = jsonObject.optString(key);
            if(!TextUtils.isEmpty(value)){
                queryMap.put(key,value);
            }
        }
    }

    public boolean match(String pageName){
        if("h5".equals(type)){
            if(!pageName.startsWith(name)){
                return false;
            }
            if(queryMap == null || queryMap.isEmpty()){
                return true;
            }

            Uri uri = Uri.parse(pageName);

            for(String key:queryMap.keySet()){
                String expectValue = queryMap.get(key);
                String actualValue = uri.getQueryParameter(key);
                // Each required key must be present and non-empty in the URL, and its expected
                // value must contain the actual value as a substring. Example: an expected value
                // of "a,b" accepts ?k=a but rejects ?k=c or a missing k.
                if(TextUtils.isEmpty(actualValue) || !expectValue.contains(actualValue) ){
                    return false;
                }
            }

            return true;
        }else {
            // TextUtils.equals treats two nulls as equal.
            return TextUtils.equals(pageName,name);
        }

    }
}
