// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData: the
// workflow configuration as JSON gives it (workflows by id, their pages, each page's actions to a destination page).
package com.taobao.taopai.business.bizrouter.grap.model;

public class WorkFlowData {
    private java.util.List<WorkflowsBean> workflows;

    public WorkFlowData() { }

    public java.util.List<WorkflowsBean> getWorkflows() { return workflows; }

    public void setWorkflows(java.util.List<WorkflowsBean> workflows) { this.workflows = workflows; }

    public static class WorkflowsBean {
        private String id;
        private java.util.List<PagesBean> pages;

        public WorkflowsBean() { }

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public java.util.List<PagesBean> getPages() { return pages; }
        public void setPages(java.util.List<PagesBean> pages) { this.pages = pages; }

        public static class PagesBean {
            private String name;
            private java.util.List<ActionsBean> actions;

            public PagesBean() { }

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public java.util.List<ActionsBean> getActions() { return actions; }
            public void setActions(java.util.List<ActionsBean> actions) { this.actions = actions; }

            public static class ActionsBean {
                private String name;
                private String kind;
                private String destination;

                public ActionsBean() { }

                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getKind() { return kind; }
                public void setKind(String kind) { this.kind = kind; }
                public String getDestination() { return destination; }
                public void setDestination(String destination) { this.destination = destination; }
            }
        }
    }
}
