/*
 * Builds exposure-tracking strings by joining the trackInfo.expoData values of JSON list items
 * with "@@". A null list gives an empty string, and items without trackInfo are skipped. Each
 * element must be a non-null JSONObject, or the cast or call throws.
 */
package com.alibaba.wireless.detail_v2.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UTUtils {
    public static String getNavigatorExpoData(JSONArray navigatorList){
        String expoDataStr = "";
        boolean appended = false;
        // With three or more items only the first three are read; shorter lists are read in full.
        // Example: items [x, none, z, w] give "x@@z", because w is past the first three.
        if(navigatorList != null && navigatorList.size() >= 3) {
            for (int i = 0; i < 3; ++i) {
                JSONObject navigator = (JSONObject) navigatorList.get(i);
                JSONObject trackInfo = navigator.getJSONObject("trackInfo");
                if (trackInfo != null) {
                    // The separator goes before each value after the first appended, so none
                    // trails.
                    if (appended) {
                        expoDataStr += "@@";
                    }
                    // A trackInfo without expoData yields null from getString, which is appended
                    // as the text "null".
                    expoDataStr += trackInfo.getString("expoData");
                    appended = true;
                }
            }
        }else if(navigatorList != null){
            for (int i = 0; i < navigatorList.size(); ++i) {
                JSONObject navigator = (JSONObject) navigatorList.get(i);
                JSONObject trackInfo = navigator.getJSONObject("trackInfo");
                if (trackInfo != null) {
                    if (appended) {
                        expoDataStr += "@@";
                    }
                    expoDataStr += trackInfo.getString("expoData");
                    appended = true;
                }
            }
        }
        return expoDataStr;
    }
    /**
     * 根据searchWordList获取UT中hotWordData的expoData
     *
     */
    public static String getHotWordExpoData(JSONArray searchWordList){
        String expoDataStr = "";
        boolean appended = false;
        if(searchWordList == null){
            return expoDataStr;
        }
        // Unlike getNavigatorExpoData, every item is read with no limit of three. Example:
        // expoData values a and b plus one item without trackInfo give "a@@b".
        for (int i = 0; i < searchWordList.size(); ++i) {
            JSONObject searchWord = (JSONObject) searchWordList.get(i);
            JSONObject trackInfo = searchWord.getJSONObject("trackInfo");
            if (trackInfo != null) {
                if (appended) {
                    expoDataStr += "@@";
                }
                expoDataStr += trackInfo.getString("expoData");
                appended = true;
            }
        }
        return expoDataStr;
    }
}
