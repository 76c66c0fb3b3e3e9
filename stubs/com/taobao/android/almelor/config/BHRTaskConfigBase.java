// Stand-in for the outside class BHRTaskConfigBase (com.taobao.android.almelor.config, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
// almelor is another name of the BehaviR SDK (com.taobao.android.behavir), so this is a behavir BHRTaskConfigBase:
// a config handed out under the almelor name is accepted where the behavir one is expected.
package com.taobao.android.almelor.config;

import com.alibaba.fastjson.JSONObject;

public class BHRTaskConfigBase extends com.taobao.android.behavir.config.BHRTaskConfigBase {
    public BHRTaskConfigBase() {
    }

    @Override
    public java.lang.String getConfigId() {
        return null;
    }

    @Override
    public JSONObject getTaskInfo() {
        return null;
    }
}
