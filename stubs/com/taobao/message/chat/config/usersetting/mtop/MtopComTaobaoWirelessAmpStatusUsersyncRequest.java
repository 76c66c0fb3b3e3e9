// Stand-in for the message SDK class com.taobao.message.chat.config.usersetting.mtop.MtopComTaobaoWirelessAmpStatusUsersyncRequest (outside code, not in the tree):
// the request that reads the user's message settings.
package com.taobao.message.chat.config.usersetting.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MtopComTaobaoWirelessAmpStatusUsersyncRequest {
    private String API_NAME = "mtop.com.taobao.wireless.amp.status.usersync";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private long mNamespace;
    private long mAccountType;

    public void setAccountType(long accountType) { this.mAccountType = accountType; }
    public void setNamespace(long namespace) { this.mNamespace = namespace; }

    /** The flat map the connection layer sends: the api, and the inputs serialized under "requestData". */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap<String, Object>(8);
        map.put("apiVersion", VERSION);
        map.put("apiName", API_NAME);
        map.put("needEcode", NEED_ECODE);
        map.put("needSession", NEED_SESSION);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("namespace", mNamespace);
        jsonObject.put("accountType", mAccountType);

        map.put("requestData", jsonObject.toJSONString());
        return map;
    }
}
