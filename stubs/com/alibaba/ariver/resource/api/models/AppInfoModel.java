// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.AppInfoModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class AppInfoModel {
    public String getAppKey() { return null; }
    public String getVersion() { return null; }
    public String getDeveloperVersion() { return null; }
    public com.alibaba.ariver.resource.api.models.TemplateConfigModel getTemplateConfig() { return null; }
    public String getAppId() { return null; }
    public java.util.List<PluginModel> getPlugins() { return null; }
    public String getName() { return null; }
    public void setAppId(String p0) {}
    public void setDeveloperVersion(String p0) {}
    public void setVersion(String p0) {}
    public void setPackageUrl(String p0) {}
    public void setVhost(String p0) {}
    public String getVhost() { return null; }
    public String getLogo() { return null; }
    public String getDesc() { return null; }
    public String getPackageUrl() { return null; }
    public String getAlias() { return null; }
    public String getMainUrl() { return null; }
    public String getOrigin() { return null; }
    public String getPackageSize() { return null; }
}
