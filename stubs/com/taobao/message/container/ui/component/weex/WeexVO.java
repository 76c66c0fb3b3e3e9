// Stand-in for the message SDK class com.taobao.message.container.ui.component.weex.WeexVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.ui.component.weex;

public class WeexVO {
    public String data;
    public int height;
    public java.util.Map<String, Object> opt;
    public String pageName;
    public int width;
    public String wxUrl;
}
