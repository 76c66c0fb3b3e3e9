// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams:
// the material-category request's parameters; the request sends them as JSON.
package com.taobao.taopai.business.request.material.type;

public class MaterialTypeRequestParams {
    public String platform;
    public int bizType;
    public Long parentId;
    public int scene;
    public MaterialTypeRequestParams() { }
    public MaterialTypeRequestParams(String platform, int bizType, Long parentId, int scene) {
        this.platform = platform;
        this.bizType = bizType;
        this.parentId = parentId;
        this.scene = scene;
    }
}
