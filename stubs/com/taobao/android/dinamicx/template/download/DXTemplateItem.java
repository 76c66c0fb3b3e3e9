// Stand-in for the DinamicX template-rendering SDK class DXTemplateItem: only what the app calls.
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public boolean checkValid() { return false; }
    public String name;
    public String templateUrl;
    public long version;
    public long fileVersion;
    public int templateCachePriority;

    /** The template's key: its name and version. */
    public String getIdentifier() { return name + "_" + version; }
    public void setTemplateCachePriority(int priority) { this.templateCachePriority = priority; }
    public int getTemplateCachePriority() { return templateCachePriority; }
}
