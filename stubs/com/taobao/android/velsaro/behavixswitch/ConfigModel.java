// Stand-in for the outside class ConfigModel (com.taobao.android.velsaro.behavixswitch, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.velsaro.utcollect.MatchModel;

public class ConfigModel {
    public ConfigModel() {
    }

    public JSONArray getTaskArray() {
        return null;
    }

    public boolean matchCollect(MatchModel a0) {
        return false;
    }

    public boolean matchCollect(Object a0) {
        return false;
    }
}
