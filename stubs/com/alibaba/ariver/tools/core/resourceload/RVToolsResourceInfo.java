// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tools.core.resourceload.RVToolsResourceInfo: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core.resourceload;

public class RVToolsResourceInfo {
    public void setPageUrl(String p0) {}
    public String getUrl() { return null; }
    public Object getStatusCode() { return null; }
    public boolean isMainDoc() { return false; }
    public boolean isOffLineResource() { return false; }
    public CharSequence getMimeType() { return null; }
    public Object getRequestHeader() { return null; }
    public Object getResponseHeader() { return null; }
    public CharSequence getPageUrl() { return null; }
    public void setResponseHeader(Object p0) {}
    public void setUrl(String p0) {}
    public void setOffLineResource(boolean p0) {}
    public void setMainDoc(boolean p0) {}
    public void setStatusCode(Object p0) {}
    public void setMimeType(Object p0) {}
}
