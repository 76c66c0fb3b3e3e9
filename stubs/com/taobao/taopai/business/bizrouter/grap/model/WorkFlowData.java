// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.grap.model;

public class WorkFlowData {
    public WorkFlowData() { }
    public boolean getWorkflows() { return false; }
    public static class WorkflowsBean {
        public WorkflowsBean() { }
        public java.lang.Object getId() { return null; }
        public java.lang.Object getPages() { return null; }
        public static class PagesBean {
            public PagesBean() { }
            public java.lang.Object getActions() { return null; }
            public java.lang.Object getName() { return null; }
            public static class ActionsBean {
                public ActionsBean() { }
                public java.lang.Object getDestination() { return null; }
                public java.lang.Object getKind() { return null; }
                public java.lang.Object getName() { return null; }
            }
        }
    }
}
