// Stand-in for the UI SDK class RainbowConnectorHelper: only what the app calls.
package com.taobao.search.rainbow.config;

public class RainbowConnectorHelper {
    public String getUrl() { return null; }
    public Object parseData(byte[] arg0) { return null; }
}
