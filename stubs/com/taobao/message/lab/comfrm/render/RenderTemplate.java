// Stand-in for the message SDK class com.taobao.message.lab.comfrm.render.RenderTemplate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

public class RenderTemplate {
    public String name;
    public String renderType;
    public com.alibaba.fastjson.JSONObject renderData;
}
