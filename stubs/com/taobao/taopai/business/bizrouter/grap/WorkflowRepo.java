// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.grap.WorkflowRepo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.grap;

public class WorkflowRepo {
    public static java.lang.Object WorkFlow_LocalVideoSelectAndCut;
    public java.lang.Object workflowMap;
    public WorkflowRepo() { }
    public java.lang.Object getWorkflow(java.lang.Object p0) { return null; }
}
