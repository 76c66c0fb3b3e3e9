// Stand-in for the outside class TinyImageBatchLoadParams (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

public class TinyImageBatchLoadParams {
    public TinyImageBatchLoadParams() {
    }

    public java.util.Map<String, Object> extParams;

    public java.util.List<String> paths;

    public String sessionId;
}
