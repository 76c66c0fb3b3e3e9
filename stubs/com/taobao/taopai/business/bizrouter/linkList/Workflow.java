// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.linkList.Workflow: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.linkList;

public class Workflow {
    public Workflow() { }
    public com.taobao.taopai.business.bizrouter.linkList.TPLinkedList.Link<WorkflowNode> getLastLink() { return null; }
    public com.taobao.taopai.business.bizrouter.linkList.WorkflowNode getStartNode() { return null; }
    public com.taobao.taopai.business.bizrouter.linkList.TPLinkedList.Link<WorkflowNode> peekLink() { return null; }
}
