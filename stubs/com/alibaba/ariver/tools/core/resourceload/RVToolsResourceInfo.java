// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tools.core.resourceload.RVToolsResourceInfo: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). What the tools record of one loaded resource.
package com.alibaba.ariver.tools.core.resourceload;

import java.util.List;
import java.util.Map;

public class RVToolsResourceInfo {
    private String url;
    private String pageUrl;
    private Object statusCode;
    private Object mimeType;
    private boolean mainDoc;
    private boolean offLineResource;
    private Map<String, List<String>> requestHeader;
    private Map<String, List<String>> responseHeader;

    public void setPageUrl(String p0) { pageUrl = p0; }
    public String getUrl() { return url; }
    public Object getStatusCode() { return statusCode; }
    public boolean isMainDoc() { return mainDoc; }
    public boolean isOffLineResource() { return offLineResource; }
    public CharSequence getMimeType() { return mimeType == null ? null : String.valueOf(mimeType); }
    public Map<String, List<String>> getRequestHeader() { return requestHeader; }
    public Map<String, List<String>> getResponseHeader() { return responseHeader; }
    public CharSequence getPageUrl() { return pageUrl; }
    public void setResponseHeader(Map<String, List<String>> p0) { responseHeader = p0; }
    public void setUrl(String p0) { url = p0; }
    public void setOffLineResource(boolean p0) { offLineResource = p0; }
    public void setMainDoc(boolean p0) { mainDoc = p0; }
    public void setStatusCode(Object p0) { statusCode = p0; }
    public void setMimeType(Object p0) { mimeType = p0; }
}
