// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

public class FlexTemplate {
    public Object getTemplate() { return null; }
    public CharSequence getTemplateContent() { return null; }
    public Object getmTemplateMsg() { return null; }
    public void setTemplateContent(String p0) { }
    public void setmTemplateMsg(Object p0) { }
}
