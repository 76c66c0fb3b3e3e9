// Stand-in for the outside class EvopackDeserializerService (com.alibaba.evopack.deserialize, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evopack.deserialize;

import com.alibaba.evopack.listener.EvopackAndroidStorageListener;
import com.alibaba.fastjson.JSONObject;

public class EvopackDeserializerService {
    public EvopackDeserializerService() {
    }

    public JSONObject deserialize(byte[] a0) {
        return null;
    }

    public void setEvopackStorageListener(EvopackAndroidStorageListener a0) {
    }
}
