/*
 * Output object for an mtop response whose data payload is kept as a fastjson JSONObject.
 */
package com.alibaba.wireless.wangwang.event;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class MessageActionResponse extends BaseOutDo {

    public JSONObject data;
    @Override
    public Object getData() {
        return data;
    }

}
