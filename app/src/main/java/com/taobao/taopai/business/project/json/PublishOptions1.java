/*
 * Serializable set of publish-form values: text fields, topic, an SKU list kept as one String, two
 * flags defaulting to false, and a location.
 */
package com.taobao.taopai.business.project.json;

import com.taobao.taopai.business.request.location.LocationInfo;

import java.io.Serializable;

public class PublishOptions1 implements Serializable {
    public String videoTitle;   //视频标题
    public String videoDesc;    //视频描述
    public String topicId;  //话题ID
    public String topicName;
    public String skuList;
    public boolean saveToDCIM;
    public boolean pushToWeitao;
    public LocationInfo locationInfo;
}
