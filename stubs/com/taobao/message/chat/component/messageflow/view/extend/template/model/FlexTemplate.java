// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

public class FlexTemplate {
    private Object mTemplate;
    private CharSequence mTemplateContent;
    public Object getTemplate() { return mTemplate; }
    public CharSequence getTemplateContent() { return mTemplateContent; }
    public Object getmTemplateMsg() { return null; }
    public void setTemplateContent(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mTemplateContent = (CharSequence) v; } }
    public void setmTemplateMsg(Object p0) { }
}
