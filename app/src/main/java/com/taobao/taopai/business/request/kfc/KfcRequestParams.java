/*
 * Serializable parameters for a text review request that pairs a business type with the texts to
 * check.
 */
package com.taobao.taopai.business.request.kfc;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class KfcRequestParams implements Serializable {
    public String bizType;//文本来源业务类型
    public String subtitles;//待审核文本(序列化的json文本)

    public KfcRequestParams(String type, ArrayList<String> strList) {
        bizType = type;
        // fastjson turns the whole list into one JSON array string, so the list ["a","b"] is
        // stored as the text ["a","b"].
        subtitles = JSON.toJSONString(strList);
    }

}
