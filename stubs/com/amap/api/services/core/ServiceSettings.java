// Stand-in for the AMap search services SDK class ServiceSettings: the search services' protocol, language and timeouts.
package com.amap.api.services.core;

public class ServiceSettings {
    public static final int HTTP = 1;
    public static final int HTTPS = 2;
    public static final String CHINESE = "zh-CN";
    public static final String ENGLISH = "en";
    private static final ServiceSettings INSTANCE = new ServiceSettings();

    private int protocol = HTTP, connectionTimeOut = 20000, soTimeOut = 20000;
    private String language = CHINESE;

    public static ServiceSettings getInstance() { return INSTANCE; }
    public void setProtocol(int p) { protocol = p; }
    public int getProtocol() { return protocol; }
    public void setLanguage(String l) { language = l; }
    public String getLanguage() { return language; }
    public void setConnectionTimeOut(int t) { connectionTimeOut = t; }
    public void setSoTimeOut(int t) { soTimeOut = t; }
}
