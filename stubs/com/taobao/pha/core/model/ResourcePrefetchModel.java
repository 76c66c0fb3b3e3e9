// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.model.ResourcePrefetchModel. The engine itself is not here.
package com.taobao.pha.core.model;

public class ResourcePrefetchModel {
    public Object headers;
    public Object mimeType;
    public Object queryParams;
    public Object src;
}
