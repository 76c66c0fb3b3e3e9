// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.model.PageModel. The engine itself is not here.
package com.taobao.pha.core.model;

public class PageModel {
    public Object frames;
    public String getUrl() { return null; }
}
