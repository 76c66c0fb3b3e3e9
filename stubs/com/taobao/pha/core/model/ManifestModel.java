// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.model.ManifestModel. The engine itself is not here.
package com.taobao.pha.core.model;

public class ManifestModel {
    public Object icons;
    public Object pageName;
    public Object pages;
    public Object splashViewHtml;
    public Object splashViewTimeout;
    public Object splashViewUrl;
}
