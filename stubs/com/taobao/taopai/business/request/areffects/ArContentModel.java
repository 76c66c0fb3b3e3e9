// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.areffects.ArContentModel: the
// material-content answer; content is the material's description as a JSON string.
package com.taobao.taopai.business.request.areffects;

public class ArContentModel {
    public String content;
    public ArContentModel() { }
}
