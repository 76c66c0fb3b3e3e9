// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.linkList.WorkflowParser: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.linkList;

public class WorkflowParser {
    public WorkflowParser() { }
    public static String page2Url(String p0) { return null; }
    public void parse(com.taobao.taopai.business.bizrouter.linkList.WorkflowRepo p0, java.lang.Object p1) {  }
}
