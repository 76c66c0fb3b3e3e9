// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

public class FlexTemplate {
    private com.taobao.wangxin.inflater.data.bean.Template mTemplate;
    private String mTemplateContent;
    private BaseTemplateMsg mTemplateMsg;
    public com.taobao.wangxin.inflater.data.bean.Template getTemplate() { return mTemplate; }
    public void setTemplate(com.taobao.wangxin.inflater.data.bean.Template template) { this.mTemplate = template; }
    public String getTemplateContent() { return mTemplateContent; }
    public void setTemplateContent(String templateContent) { this.mTemplateContent = templateContent; }
    public BaseTemplateMsg getmTemplateMsg() { return mTemplateMsg; }
    public void setmTemplateMsg(BaseTemplateMsg templateMsg) { this.mTemplateMsg = templateMsg; }
}
