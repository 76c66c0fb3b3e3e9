// Stand-in for the message SDK class com.taobao.message.datasdk.ext.shot.model.BaseResourceVO (outside code, not in
// the tree): the base of a delivered resource: its id, the tenant it belongs to and its data as JSON.
package com.taobao.message.datasdk.ext.shot.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class BaseResourceVO {
    public String resourceId;
    public String tenant;
    public JSONObject resData;
}
