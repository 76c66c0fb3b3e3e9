/*
 * Hot-word config kept as raw fastjson objects: exposure data, results and web tracking info.
 */
package com.alibaba.wireless.home.component.hotword.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class NewHotWordsConfig {

    public JSONObject expoData;
    public JSONArray result;
    public JSONObject wapTrackInfo;

}
