// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.config.LayoutInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2.config;

public class LayoutInfo {
    public java.util.Map<String, java.util.List<EventHandlerItem>> eventHandler;
    public com.taobao.message.lab.comfrm.render.RenderTemplate renderTemplate;
    public String uniqueId;
    public java.util.Map<String, Object> style;
}
