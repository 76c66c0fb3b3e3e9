/*
 * Plain holder of a content string and a forground flag; it is the type AliAtmosphereManager
 * stores through setHeaderConfig and passes to its change listeners.
 */
package com.alibaba.wireless.atmosphere;

public class HeaderConfig {
    private String content;
    private boolean forground;

    public boolean isForground() {
        return forground;
    }

    public void setForground(boolean forground) {
        this.forground = forground;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
