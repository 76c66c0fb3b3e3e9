// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.linkList.WorkflowRepo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.linkList;

public class WorkflowRepo {
    public WorkflowRepo() { }
    public com.taobao.taopai.business.bizrouter.linkList.Workflow getWorkflow(java.lang.Object p0) { return null; }
}
