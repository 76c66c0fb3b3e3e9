/*
 * A page definition: its pid, which ComponentStore uses as the key in both storage levels, the
 * root of its component tree, a separate error component tree, a parameter map and a long cache
 * time.
 */
package com.alibaba.wireless.library.widget.crossui.component.model;

import java.util.Map;

public class PageContainerDO {
    private String pid;
    /**
     * The mock loader builds it from the page's component folder.
     */
    private ComponentDO rootComponent;
    /**
     * Built by the mock loader from the error_component folder, apart from the normal tree.
     */
    private ComponentDO errorComponent;
    private Map<String, Object> utParam;
    private long cacheTime;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ComponentDO getRootComponent() {
        return rootComponent;
    }

    public void setRootComponent(ComponentDO rootComponent) {
        this.rootComponent = rootComponent;
    }

    public ComponentDO getErrorComponent() {
        return errorComponent;
    }

    public void setErrorComponent(ComponentDO errorComponent) {
        this.errorComponent = errorComponent;
    }

    public Map<String, Object> getUtParam() {
        return utParam;
    }

    public void setUtParam(Map<String, Object> utParam) {
        this.utParam = utParam;
    }

    public long getCacheTime(){
        return cacheTime;
    }

    public void setCacheTime(long cacheTime){
        this.cacheTime = cacheTime;
    }
}
