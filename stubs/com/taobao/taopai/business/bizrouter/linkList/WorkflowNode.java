// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.linkList.WorkflowNode: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.linkList;

public class WorkflowNode {
    public String pageName;
    public String pageUrl;
    public WorkflowNode() { }
}
