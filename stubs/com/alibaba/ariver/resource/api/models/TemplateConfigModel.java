// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.TemplateConfigModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class TemplateConfigModel {
    public String getTemplateId() { return null; }
    public String getTemplateVersion() { return null; }
    public String getAppKey() { return null; }
}
