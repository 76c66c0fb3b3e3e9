/*
 * Holds one URL and its requirelogin flag, both filled by the only constructor.
 */
package com.alibaba.wireless.weex.data.preload;

public class ChildURLSettings {
    public String url;
    public boolean requirelogin;
    public ChildURLSettings(String url,boolean require){
        this.url = url;
        this.requirelogin = require;
    }
}
