// Stand-in for the outside class TinyImageLoadParams (com.alibaba.mobile.tinycanvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.plugin;

public class TinyImageLoadParams {
    public TinyImageLoadParams() {
    }

    public java.util.Map<String, Object> extParams;

    public String path;

    public String sessionId;
}
