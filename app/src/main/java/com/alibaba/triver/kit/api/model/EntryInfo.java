/*
 * Plain holder for an app's entry details with public fields and no behavior; objects start null
 * and loadingType starts at 0.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class EntryInfo {
    public JSONObject extraInfo;
    public String appName;
    public String appType;
    public String desc;
    public String appLogo;
    public int loadingType;

    public String frameType;
    public String subBizType;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }
}
