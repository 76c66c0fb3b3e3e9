// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.base.MaterialBaseRequestParams: the base of
// the material requests' parameters, with the business line and scene that its requests send.
package com.taobao.taopai2.material.base;

public class MaterialBaseRequestParams {
    public String bizLine;
    public String bizScene;
    public MaterialBaseRequestParams() { }
}
