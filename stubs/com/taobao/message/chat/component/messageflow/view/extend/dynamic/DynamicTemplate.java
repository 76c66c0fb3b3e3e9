// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicTemplate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

public class DynamicTemplate {
    public String bizType;
    public String bizUuid;
    public boolean loadTemplateFromNetSuccess;
    public com.taobao.wangxin.inflater.data.bean.Template mTemplate;
    public int status;
    public String templateContent;
    public static Object title;
}
