// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.model.SubscribeResouceItemModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A bean that the subscription setting's JSON is parsed into.
package com.alibaba.triver.kit.api.model;

public class SubscribeResouceItemModel implements java.io.Serializable {
    private String name;
    private String status;
    private String resourceKey;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getResourceKey() { return resourceKey; }
    public void setResourceKey(String resourceKey) { this.resourceKey = resourceKey; }
}
