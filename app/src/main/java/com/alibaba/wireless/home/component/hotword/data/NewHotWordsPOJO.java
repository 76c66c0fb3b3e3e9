/*
 * Hot-word component data combining a tracking object, the config and static styling.
 */
package com.alibaba.wireless.home.component.hotword.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

public class NewHotWordsPOJO implements ComponentData {
    public JSONObject __aldTrack__;
    public NewHotWordsConfig config;
    public NewHotWordsStatic hotWordsStaticData;

}
