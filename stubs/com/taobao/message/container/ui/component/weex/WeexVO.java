// Stand-in for the message SDK class com.taobao.message.container.ui.component.weex.WeexVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.ui.component.weex;

public class WeexVO {
    public Object data;
    public Object height;
    public Object opt;
    public Object pageName;
    public Object width;
    public Object wxUrl;
}
