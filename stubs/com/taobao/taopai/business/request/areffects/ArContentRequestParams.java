// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.areffects.ArContentRequestParams:
// the material-content request's parameters (the material id); the request sends them as JSON.
package com.taobao.taopai.business.request.areffects;

public class ArContentRequestParams {
    public String id;
    public ArContentRequestParams() { }
    public ArContentRequestParams(String id) { this.id = id; }
}
