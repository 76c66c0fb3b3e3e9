// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.data.MaterialDataRequestParam:
// the material-list request's parameters of one category; the request sends them as JSON.
package com.taobao.taopai.business.request.material.data;

public class MaterialDataRequestParam {
    public int usePlatform;
    public Long categoryId;
    public Long topicId;
    public String bizType;
    public int material;
    public int resolution;
    public int outVersion;
    public MaterialDataRequestParam() { }
    public MaterialDataRequestParam(int usePlatform, Long categoryId, Long topicId, String bizType, int material, int resolution, int outVersion) {
        this.usePlatform = usePlatform;
        this.categoryId = categoryId;
        this.topicId = topicId;
        this.bizType = bizType;
        this.material = material;
        this.resolution = resolution;
        this.outVersion = outVersion;
    }
}
