// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.model.ManifestModel. The engine itself is not here.
package com.taobao.pha.core.model;

public class ManifestModel {
    public java.util.ArrayList<SplashViewIconModel> icons;
    public String pageName;
    public Object pages;
    public String splashViewHtml;
    public int splashViewTimeout;
    public String splashViewUrl;
}
