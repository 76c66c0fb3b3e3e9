// Stand-in for the outside class BHRTaskConfigBase (com.taobao.android.almelor.config, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.config;

import com.alibaba.fastjson.JSONObject;

public class BHRTaskConfigBase {
    public BHRTaskConfigBase() {
    }

    public java.lang.String getConfigId() {
        return null;
    }

    public JSONObject getTaskInfo() {
        return null;
    }
}
